/*
 * Handles RenameDialog's buttons: type 0 (cancel) only dismisses, and type 1 (okay) passes the
 * typed name on.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import com.bramerel.converter.image.resize.imageconverter.R;

public final class RenameClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public RenameClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            ((RenameDialog) this.owner).dismiss();
        } else if (i == 1) {
            // The text goes to the listener as typed, with no trimming or empty check. The dialog
            // is dismissed only after the listener returns, so if it throws, the error is printed
            // and the dialog stays open for another try.
            try {
                RenameDialog.RenameListener listener = ((RenameDialog) this.owner).listener;
                EditText editText = (EditText) ((RenameDialog) this.owner).findViewById(R.id.fileNameRename);
                listener.onRenamed(editText.getText().toString());
                ((RenameDialog) this.owner).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw null;
        }
    }
}
