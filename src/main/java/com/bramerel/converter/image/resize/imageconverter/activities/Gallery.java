/*
 * Shows the shared list of all images in a three-column grid and lets the user toggle images into
 * the shared selection list, keeping a count label in step. onCreate clears every selection,
 * builds the adapter over a copy of that list and starts a background load. When the load reports
 * back, the list and adapter are rebuilt on the UI thread. Each toggle runs in a posted runnable
 * that updates both the item flag and AppState.selectedImages, then recounts the selection.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import app.adapter.ImageGalleryAdapter;
import app.files.callback.FilesLoadedCallback;
import app.files.load.LoadImagesTask;
import app.files.model.FileData;
import app.manager.AdManager;
import app.state.AppState;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.R;

import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class Gallery extends AppCompatActivity implements ImageGalleryAdapter.GalleryItemListener, FilesLoadedCallback {
	/**
	 * Views keyed by resource id; created on first use by findCachedViewById.
	 */
	public HashMap viewCache;
	/**
	 * A separate list holding the same FileData objects as AppState.allImages, so selected flags
	 * set here are visible through the shared list too.
	 */
	public ArrayList<FileData> currentItems;
	public ImageGalleryAdapter adapter;
	/**
	 * Number of flagged items in currentItems, recounted after each toggle and on resume; the
	 * continue button checks it.
	 */
	public int selectedCount;
	/**
	 * Adapter position of the last recycled holder, used to scroll back after a reload.
	 */
	public int scrollPosition;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		try {
			// Unselect all images and finish the activity
			int count = AppState.allImages.size();
			
			// Clears the flag on every shared image so the next gallery starts with nothing
			// marked; any exception ends this silently.
			for(int i = 0; i < count; ++i) {
				AppState.allImages.get(i).selected = false;
			}
			
			Gallery.this.finish();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		
		// Load ad
		FrameLayout bannerMain = (FrameLayout) findCachedViewById(R.id.adViewContainer);
		AdManager.loadBanner(this, bannerMain);
		
		// Clear selected images and set all images as unselected
		AppState.selectedImages.clear();
		this.currentItems = new ArrayList<FileData>();
		this.currentItems.clear();
		// Flags are reset before the copy, so the new adapter starts with nothing marked, matching
		// the cleared selectedImages list.
		Iterator<FileData> iterator = AppState.allImages.iterator();
		
		while(iterator.hasNext()) {
			FileData data = iterator.next();
			data.selected = false;
		}
		
		// Show all images
		ArrayList<FileData> items = this.currentItems;
		items.addAll(AppState.allImages);
		
		((RecyclerView)this.findCachedViewById(R.id.galleryRecyclerView)).setLayoutManager(new GridLayoutManager(this, 3));
		ArrayList<FileData> arrayListtt = this.currentItems;
		
		this.adapter = new ImageGalleryAdapter(arrayListtt, this);
		RecyclerView galleryView = (RecyclerView)this.findCachedViewById(R.id.galleryRecyclerView);
		ImageGalleryAdapter galleryAdapter = this.adapter;
		
		galleryView.setAdapter(galleryAdapter);
		TextView selectedCountLabel = (TextView)this.findCachedViewById(R.id.saveItem);
		// The label starts at 0 because every flag was just cleared.
		selectedCountLabel.setText(getString(R.string.totalItems, Integer.valueOf(0)));
		
		// Load the images in the background
		AdManager.launch(AdManager.createScope(Dispatchers.getIO()), null, null, new LoadImagesTask(this, null), 3, null);

		// Remember the position of the last recycled item
		((RecyclerView)this.findCachedViewById(R.id.galleryRecyclerView)).setRecyclerListener((RecyclerView.RecyclerListener)(new RecyclerView.RecyclerListener() {
			@Override
			public final void onViewRecycled(RecyclerView.ViewHolder it) {
				// Can be -1 (RecyclerView.NO_POSITION) when the holder is no longer bound to a
				// position.
				Gallery.this.scrollPosition = it.getAdapterPosition();
			}
		}));
		((ImageView)this.findCachedViewById(R.id.backButton)).setOnClickListener(new GalleryButtonListener(0, this));
		((ImageView)this.findCachedViewById(R.id.totalImageSelect)).setOnClickListener(new GalleryButtonListener(1, this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		try {
			// Recounted from the flags so the label matches them now; for example, two flagged
			// items show a count of 2.
			this.selectedCount = 0;
			int count = this.currentItems.size();
			
			for(int i = 0; i < count; ++i) {
				ArrayList<FileData> arrayListk = this.currentItems;
				
				if(((FileData)arrayListk.get(i)).selected)
					++this.selectedCount;
			}
			
			TextView selectedCountLabel = (TextView)this.findCachedViewById(R.id.saveItem);
			selectedCountLabel.setText(getString(R.string.totalItems, Integer.valueOf(this.selectedCount)));
			RecyclerView.Adapter adapterst = this.adapter;
			// Redraws every item so changed flags show.
			adapterst.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks a view up with findViewById once and stores it by id. A null result is stored too, but
	 * a null read counts as a miss, so the next call searches again.
	 */
	public View findCachedViewById(int viewId) {
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(viewId);
		if(view == null) {
			view = this.findViewById(viewId);
			this.viewCache.put(viewId, view);
		}

		return view;
	}

	@Override
	public void onFilesLoaded() {
		// Rebuild the adapter with the loaded images
		Log.e("this_Image", "connect");
		Gallery mansa = Gallery.this;
		// The load runs off the main thread, so the list and adapter are replaced on the UI
		// thread.
		mansa.runOnUiThread(new Runnable() {
			
			@Override
			public final void run() {
				// Create a new array list to show all images
				Gallery.this.currentItems = new ArrayList<FileData>();
			
				ArrayList<FileData> items = Gallery.getCurrentItems(Gallery.this);
				items.addAll(AppState.allImages);
			
				// With no images, the grid keeps its current adapter; otherwise a fresh adapter
				// replaces it and the grid scrolls back to the last recycled position.
				if(Gallery.getCurrentItems(Gallery.this).size() != 0) {
					Gallery.this.adapter = new ImageGalleryAdapter(Gallery.getCurrentItems(Gallery.this), Gallery.this);
					RecyclerView galleryView = (RecyclerView)Gallery.this.findCachedViewById(R.id.galleryRecyclerView);
					ImageGalleryAdapter galleryAdapter = Gallery.this.adapter;

					galleryView.setAdapter(galleryAdapter);
					((RecyclerView)Gallery.this.findCachedViewById(R.id.galleryRecyclerView)).scrollToPosition(Gallery.this.scrollPosition);
				}
			}
		});
	}

	@Override
	public void onItemClick(final int position) {
		RecyclerView galleryView = (RecyclerView)this.findCachedViewById(R.id.galleryRecyclerView);
		// Posted to the RecyclerView so the toggle runs on the UI thread after the current click
		// handling.
		galleryView.post(new Runnable() {

			@Override
			public final void run() {
				// An unselected item is added to AppState.selectedImages and flagged; a selected
				// one is removed and unflagged, keeping the list and the flags in step.
				if(!((FileData)Gallery.getCurrentItems(Gallery.this).get(position)).selected) {
					AppState.selectedImages.add((FileData)Gallery.getCurrentItems(Gallery.this).get(position));
					((FileData)Gallery.getCurrentItems(Gallery.this).get(position)).selected = true;
				} else {
					AppState.selectedImages.remove(Gallery.getCurrentItems(Gallery.this).get(position));
					((FileData)Gallery.getCurrentItems(Gallery.this).get(position)).selected = false;
				}

				RecyclerView.Adapter adapterst = Gallery.this.adapter;
				adapterst.notifyDataSetChanged();
				// Every flag is recounted rather than adjusted by one; selecting a third item
				// after two gives 3.
				Gallery.this.selectedCount = 0;
				Iterable<FileData> items = Gallery.this.currentItems;

				Iterator<FileData> iterator = items.iterator();

				while(iterator.hasNext()) {
					FileData item = iterator.next();
					if(item.selected) {
						++Gallery.this.selectedCount;
					}
				}

				TextView selectedCountLabel = (TextView)Gallery.this.findCachedViewById(R.id.saveItem);
				selectedCountLabel.setText(Gallery.this.getString(R.string.totalItems, Integer.valueOf(Gallery.this.selectedCount)));
			}
		});
	}

	/**
	 * Returns the activity's own list, not a copy.
	 */
	public static final ArrayList getCurrentItems(Gallery gallery) {
		ArrayList<FileData> items = gallery.currentItems;

		return items;
	}
}
