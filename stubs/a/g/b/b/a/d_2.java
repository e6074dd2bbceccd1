/** Stand-in for the ad SDK's ad loader: holds the context and the native ad loader. */
package a.g.b.b.a;

import a.g.b.b.f.a.cl2;

import android.content.Context;

public final class d_2 {
    public final Context a_5;
    public final cl2 b;

    public d_2(Context context, cl2 loader) {
        a_5 = context;
        b = loader;
    }
}
