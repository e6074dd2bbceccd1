/*
 * A dialog offering two sources for an image. The gallery button starts the Gallery activity and
 * closes the dialog. The camera button calls the CameraClickListener and leaves the dialog open.
 * Both buttons share ImagePickerClickListener and are told apart by type 0 and type 1.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bramerel.converter.image.resize.imageconverter.R;

public final class CameraPickerDialog extends Dialog {
    public final CameraClickListener cameraClickListener;

    public CameraPickerDialog(Context context, CameraClickListener cameraClick) {
        super(context);
        this.cameraClickListener = cameraClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_image_taker);
        ((ImageView) findViewById(R.id.galleryButton)).setOnClickListener(new ImagePickerClickListener(0, this));
        ((ImageView) findViewById(R.id.cameraButton)).setOnClickListener(new ImagePickerClickListener(1, this));
    }

    public interface CameraClickListener {
        void onClick();
    }
}
