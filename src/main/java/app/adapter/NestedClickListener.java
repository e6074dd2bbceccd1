/*
 * Sends a tap on a saved image to the item listener of the adapter that owns the given
 * SavedImageHolder. The adapter and the listener are both looked up at click time, and the bound
 * position is passed on.
 */
package app.adapter;

import android.view.View;

public final class NestedClickListener implements View.OnClickListener {
    public final SavedImagesAdapter.SavedImageHolder owner;
    public final int position;

    public NestedClickListener(SavedImagesAdapter.SavedImageHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getAdapter().getSavedItem().onItemClick(this.position);
    }
}
