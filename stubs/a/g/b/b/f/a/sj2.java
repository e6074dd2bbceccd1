/** Stand-in for the ad SDK's request parcel: what cl2.f1 takes. */
package a.g.b.b.f.a;

import android.content.Context;

public final class sj2 {
    private sj2() {
    }

    public static sj2 a(Context context, zm2 request) {
        return new sj2();
    }
}
