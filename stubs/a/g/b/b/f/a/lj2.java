/** Stand-in for the ad SDK's wrapper around the ad listener. */
package a.g.b.b.f.a;

import com.google.android.gms.ads.AdListener;

public final class lj2 {
    final AdListener listener;

    public lj2(AdListener listener) {
        this.listener = listener;
    }
}
