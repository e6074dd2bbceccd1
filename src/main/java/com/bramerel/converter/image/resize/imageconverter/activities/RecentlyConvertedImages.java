/*
 * Shows the shared converted-images list in a vertical RecyclerView under a banner ad, and makes
 * the back button clear the task and return to Index.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import app.adapter.RecentImagesAdapter;
import app.files.model.FileData;
import app.manager.AdManager;
import app.state.AppState;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class RecentlyConvertedImages extends AppCompatActivity {
   /**
    * Views keyed by resource id, filled lazily by findCachedViewById.
    */
   public HashMap viewCache;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.recent_images_activity);

      // Load banner ad
      FrameLayout bannerContainer = (FrameLayout) this.findCachedViewById(R.id.adViewContainer);
      AdManager.loadBanner(this, bannerContainer);

      // Create a LinearLayoutManager with vertical orientation
      LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

      // Set the layout manager to the RecyclerView
      RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(R.id.recentConvertedImagesRv);
      recyclerView.setLayoutManager(layoutManager);

      // Set the adapter to the RecyclerView
      RecyclerView recyclerView1 = (RecyclerView)this.findCachedViewById(R.id.recentConvertedImagesRv);
      // The adapter is given the shared AppState list, so it shows whatever that list holds when
      // the screen is created.
      ArrayList<FileData> convertedImages = AppState.convertedImages;
      RecentImagesAdapter adapter = new RecentImagesAdapter(this, convertedImages);
      recyclerView1.setAdapter(adapter);
   }

   /**
    * Calls findViewById once per id and caches the result; a null result is looked up again on the
    * next call.
    */
   public View findCachedViewById(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View existingView = (View)this.viewCache.get(viewId);
      if (existingView == null) {
         existingView = this.findViewById(viewId);
         this.viewCache.put(viewId, existingView);
      }

      return existingView;
   }

   @Override
   public void onBackPressed() {
      // finishAffinity closes this activity and the ones below it in the task, then Index starts,
      // so back does not lead to earlier screens.
      this.finishAffinity();
      Intent intent = new Intent(this, Index.class);
      this.startActivity(intent);
   }
}
