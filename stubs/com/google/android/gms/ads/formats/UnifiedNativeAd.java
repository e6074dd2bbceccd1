/** Stand-in for the ad SDK's native ad: its texts, any of which may be null. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    /** Body text. */
    public abstract String getBody();

    /** Advertiser. */
    public abstract String getAdvertiser();

    /** Call to action. */
    public abstract String getCallToAction();

    /** Star rating. */
    public abstract Double getStarRating();

    /** Told when a native ad has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
