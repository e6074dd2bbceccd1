package com.bramerel.converter.image.resize.imageconverter.activities;

import app.adapter.SavedImagesAdapter;
import app.files.callback.ItemAddedListener;
import app.files.model.FileData;
import app.manager.AdManager;
import app.state.AppState;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists AppState.savedImages. Every third item click also shows an interstitial.
 */
public final class SaveImages extends AppCompatActivity implements ItemAddedListener, SavedImagesAdapter.OnItemClickListener {
	public SavedImagesAdapter adapter;
	public HashMap viewCache;
	/**
	 * Static, so the count carries across instances of this activity within the process.
	 */
	public static int clickCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_images);
		
		// Set up the banner ad view
		FrameLayout bannerContainer = (FrameLayout) findCachedViewById(R.id.adViewContainer);
		AdManager.loadBanner(this, bannerContainer);
		
		// Clear the saved images list
		ArrayList<FileData> savedImages = AppState.savedImages;
		// Cleared before the adapter is built and the load starts, so re-entering does not
		// duplicate items.
		savedImages.clear();
		
		// Set up the RecyclerView and adapter
		RecyclerView savedRecyclerView = (RecyclerView)findCachedViewById(R.id.savedRecyclerView);
		savedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new SavedImagesAdapter(savedImages, this, this);
		savedRecyclerView = (RecyclerView)findCachedViewById(R.id.savedRecyclerView);
		RecyclerView.Adapter adapterst = adapter;
		savedRecyclerView.setAdapter(adapterst);
		
		// Load saved images
		AdManager.loadSavedImages(this, this);
		((ImageView)findCachedViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				SaveImages.this.onBackPressed();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// needsRefresh is not reset here, so every resume reloads while it stays true.
		if(AppState.needsRefresh) {
			ArrayList<FileData> savedImages = AppState.savedImages;
			savedImages.clear();
			// The adapter is notified after the clear so it does not draw removed items during the
			// reload.
			RecyclerView.Adapter adapterst = adapter;
			adapterst.notifyDataSetChanged();
			AdManager.loadSavedImages(this, this);
		}

	}

	@Override
	public void onItemAdded() {
		// Size is checked on the calling thread. An empty list shows the placeholder (mode 0),
		// otherwise the list is redrawn (mode 1).
		runOnUiThread(AppState.savedImages.size() < 1? (Runnable)(new SaveImagesAction(0, this)) : (Runnable)(new SaveImagesAction(1, this)));
	}

	public View findCachedViewById(int viewId) {
		if(viewCache == null) {
			viewCache = new HashMap();
		}

		View view = (View)viewCache.get(viewId);
		if(view == null) {
			view = findViewById(viewId);
			viewCache.put(viewId, view);
		}

		return view;
	}

	@Override
	public void onItemClick(final int position) {
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				Intent intent = new Intent(SaveImages.this, ViewSavedImage.class);
				// The clicked adapter position is passed under "savedImageIndex".
				intent.putExtra("savedImageIndex", position);
				startActivity(intent);
				int clickCount = SaveImages.clickCount; // Get the current click count value and store it in a variable named "clickCount"

				clickCount++; // Increase the click count by 1

				// Check if the click count is a multiple of 3
				if (clickCount % 3 == 0) {
					clickCount = 0; // If it is a multiple of 3, reset the click count to zero

					AdManager.showInterstitial(); // Show an interstitial ad
				}

				// Update the click count variable to reflect the new value
				SaveImages.clickCount = clickCount;
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Index.class);
		startActivity(intent);
		finishAffinity();
	}
}
