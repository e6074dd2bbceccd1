/*
 * Reports a checkbox tap to the ExtensionsAdapter's check listener, with the row index fixed at
 * bind time.
 */
package app.adapter;

import android.view.View;

public final class ExtensionClickListener implements View.OnClickListener {
    public final ExtensionsAdapter adapter;
    public final ExtensionsAdapter.ExtensionViewHolder holder;
    public final int position;

    public ExtensionClickListener(ExtensionsAdapter adapter, ExtensionsAdapter.ExtensionViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A CheckBox toggles itself before its click listener runs, so isChecked here is the new
        // state after the tap.
        this.adapter.checkListener.onCheckChanged(this.holder.checkBox.isChecked(), this.position);
    }
}
