// Stand-in for the image loader's request (short name a.d.a.g_2): decodes a file, given as a
// File or a path, into an ImageView on the calling thread.
package a.d.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class g_2 {
    private static final int MAX_SIDE = 2048;

    // The model: a File or a String path.
    public Object J;
    // Whether J has been set.
    public boolean M;

    public g_2(b loader, h_2 manager, Class<?> resourceClass, Context context) {
    }

    // Shows the decoded image, scaled down so neither side exceeds MAX_SIDE; the view is
    // left empty when there is nothing to decode.
    public void t(ImageView view) {
        Bitmap bitmap = null;
        if (M && J != null) {
            String path = J instanceof File ? ((File) J).getPath() : J.toString();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while ((options.outWidth + sampleSize - 1) / sampleSize > MAX_SIDE
                    || (options.outHeight + sampleSize - 1) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        view.setImageBitmap(bitmap);
    }
}
