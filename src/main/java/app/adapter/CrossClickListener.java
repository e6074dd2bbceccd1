/*
 * Carries a row index from a cross button tap to the owning adapter's ConverterCrossListener,
 * looking that listener up on each click.
 */
package app.adapter;

import android.view.View;

public final class CrossClickListener implements View.OnClickListener {
    public final ConverterImagesAdapter owner;
    public final int position;

    public CrossClickListener(ConverterImagesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.owner.crossListener.onCrossClick(this.position);
    }
}
