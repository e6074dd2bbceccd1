/** Stand-in for the ad SDK's loaded native ad (no network): empty unless a test sets nextAdForTest. */
package a.g.b.b.f.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class e5 extends UnifiedNativeAd {
    /** For tests only (the app never sets it): the next ad the loader delivers, used once; null gives an empty ad. */
    public static e5 nextAdForTest;

    public final Engine a_5;
    /** Icon, or null. */
    public final g3 c;
    private final String body;
    private final String advertiser;
    private final String callToAction;
    private final Double starRating;

    public e5(String headline, String body, String advertiser, String callToAction, Double starRating,
            g3 icon, Object media) {
        this.a_5 = new Engine(headline, media);
        this.c = icon;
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

        public String d() {
            return headline;
        }

        public Object N1() {
            return media;
        }
    }
}
