/** Stand-in for the ad SDK's wrapper around the "native ad loaded" listener. */
package a.g.b.b.f.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class p5 {
    final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public p5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
