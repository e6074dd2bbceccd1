/** Stand-in for the ad SDK's loaded native ad (no network): empty unless a test sets nextAdForTest. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class LoadedNativeAd extends UnifiedNativeAd {
    /** For tests only (the app never sets it): the next ad the loader delivers, used once; null gives an empty ad. */
    public static LoadedNativeAd nextAdForTest;

    public final Engine engine;
    /** Icon, or null. */
    public final NativeAdIcon icon;
    private final String body;
    private final String advertiser;
    private final String callToAction;
    private final Double starRating;

    public LoadedNativeAd(String headline, String body, String advertiser, String callToAction, Double starRating,
            NativeAdIcon icon, Object media) {
        this.engine = new Engine(headline, media);
        this.icon = icon;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
        this.starRating = starRating;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getAdvertiser() {
        return advertiser;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public Double getStarRating() {
        return starRating;
    }

    /** Holds the headline and the media (either may be null). */
    public static final class Engine {
        private final String headline;
        private final Object media;

        Engine(String headline, Object media) {
            this.headline = headline;
            this.media = media;
        }

        public String getHeadline() {
            return headline;
        }

        public Object getMedia() {
            return media;
        }
    }
}
