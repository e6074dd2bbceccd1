/** Stand-in for the ad SDK's native loader factory: b() gives a new cl2. */
package a.g.b.b.f.a;

import android.content.Context;

public final class jk2 {
    public jk2(ek2 factory, Context context, String adUnitId, bb adapters) {
    }

    public Object b(Context context, boolean unused) {
        return new cl2();
    }
}
