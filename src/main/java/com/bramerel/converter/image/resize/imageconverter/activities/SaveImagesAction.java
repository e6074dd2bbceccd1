/*
 * Runnable that SaveImages posts to the UI thread after an item is added. SaveImages picks mode 0
 * when its saved list is empty, which hides the list and shows the empty-state image. It picks
 * mode 1 otherwise, which only tells the adapter its data changed. The target is cast to
 * SaveImages, and any other mode throws a NullPointerException.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.R;

public final class SaveImagesAction implements Runnable {
	public final int mode;
	public final Object target;

	@Override
	public final void run() {
		RecyclerView recyclerView;
		ImageView noImageView;
		switch(this.mode) {
			case 0:
				// Hide the RecyclerView
				recyclerView = (RecyclerView) ((SaveImages)this.target).findCachedViewById(R.id.savedRecyclerView);
				recyclerView.setVisibility(View.GONE);

				// Show the "No Image" ImageView
				noImageView = (ImageView) ((SaveImages)this.target).findCachedViewById(R.id.noImage);
				noImageView.setVisibility(View.VISIBLE);
				break;
			case 1:
				// Notify the adapter to refresh the RecyclerView
				RecyclerView.Adapter adapter = ((SaveImages)this.target).adapter;
				adapter.notifyDataSetChanged();
				break;
			default:
				throw null;
		}
	}

	public SaveImagesAction(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}
}
