/** Stand-in for the ad SDK's banner view (no network): it records the request and stays empty. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    /** For tests: the last request passed to loadAd, or null. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
