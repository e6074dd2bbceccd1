/** Stand-in for the ad SDK's wrapper around native ad options. */
package a.g.b.b.f.a;

import com.google.android.gms.ads.formats.NativeAdOptions;

public final class x2 {
    public x2(NativeAdOptions options) {
    }
}
