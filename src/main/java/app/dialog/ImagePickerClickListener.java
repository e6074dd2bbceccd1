/*
 * Dispatches clicks from CameraPickerDialog by type code: 0 opens Gallery from the dialog's
 * context and then dismisses it; 1 hands off to the dialog's camera listener.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.bramerel.converter.image.resize.imageconverter.activities.Gallery;

public final class ImagePickerClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Typed as Object and cast to CameraPickerDialog on each click, so any other owner makes the
     * cast throw.
     */
    public final Object owner;

    public ImagePickerClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            ((CameraPickerDialog) this.owner).getContext().startActivity(new Intent(((CameraPickerDialog) this.owner).getContext(), Gallery.class));
            ((CameraPickerDialog) this.owner).dismiss();
        } else if (i == 1) {
            ((CameraPickerDialog) this.owner).cameraClickListener.onClick();
        } else {
            // Any type other than 0 or 1 ends in a NullPointerException, because throwing null
            // throws that.
            throw null;
        }
    }
}
