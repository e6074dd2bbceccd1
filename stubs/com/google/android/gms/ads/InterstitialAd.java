/** Stand-in for the ad SDK's full-screen ad (no network): it never loads unless a test says so. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.common.AdsLogger;

public final class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private int shownCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        AdsLogger.logInfo("Interstitial requested for " + adUnitId + " (stand-in: no ad loads)");
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad when it is loaded; otherwise does nothing. */
    public void show() {
        if (!loaded) {
            return;
        }
        shownCount++;
        AdsLogger.logInfo("Interstitial shown");
    }

    /** For tests: how many times show() showed the ad. */
    public int getShownCount() {
        return shownCount;
    }

    /** For tests only (the app never calls it): marks the ad loaded or not. */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }
}
