// Stand-in for the image loader's request manager (short name a.d.a.h_2): starts a load of
// one file.
package a.d.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public class h_2 {
    public final b e;
    public final Context f_4;

    public h_2(b loader, Context context) {
        this.e = loader;
        this.f_4 = context;
    }

    public g_2 j(File file) {
        g_2 request = new g_2(e, this, Drawable.class, f_4);
        request.J = file;
        request.M = true;
        return request;
    }
}
