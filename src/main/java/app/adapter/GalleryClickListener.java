/*
 * Forwards a tap on a gallery thumbnail to the adapter's GalleryItemListener, with the position
 * captured when the row was bound.
 */
package app.adapter;

import android.view.View;

public final class GalleryClickListener implements View.OnClickListener {
    public final ImageGalleryAdapter adapter;
    public final int position;

    public GalleryClickListener(ImageGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.itemListener.onItemClick(this.position);
    }
}
