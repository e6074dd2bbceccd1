/** Stand-in for the ad SDK's native ad icon. */
package a.g.b.b.f.a;

import android.graphics.drawable.Drawable;

public final class g3 {
    public final Drawable b_3;

    public g3(Drawable drawable) {
        b_3 = drawable;
    }
}
