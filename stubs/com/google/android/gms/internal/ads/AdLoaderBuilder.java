/**
 * Stand-in for the ad SDK's native ad loader builder (no network): build() hands itself back as the
 * loader, and loadAd answers on the main thread with an empty ad.
 */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class AdLoaderBuilder {
    /** A test sets it to make the next build() fail, as the SDK's remote service may. */
    public static boolean failBuildForTest;
    private NativeAdLoadedListenerWrapper adLoadedListener;
    private AdListenerWrapper adListener;

    public void setNativeAdLoadedListener(NativeAdLoadedListenerWrapper listener) {
        adLoadedListener = listener;
    }

    /** Options do not matter for an empty ad. */
    public void setNativeAdOptions(NativeAdOptionsWrapper options) {
    }

    public void setAdListener(AdListenerWrapper listener) {
        adListener = listener;
    }

    public AdLoaderBuilder build() throws RemoteException {
        if (failBuildForTest) {
            failBuildForTest = false;
            throw new RemoteException("test");
        }
        return this;
    }

    /** Posts the answer to the main thread: the ad (LoadedNativeAd.nextAdForTest, else empty), then "loaded". */
    public void loadAd(AdRequestParcel request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadedNativeAd ad = LoadedNativeAd.nextAdForTest;
            LoadedNativeAd.nextAdForTest = null;
            if (ad == null) {
                ad = new LoadedNativeAd(null, null, null, null, null, null, null);
            }
            if (adLoadedListener != null) {
                adLoadedListener.listener.onUnifiedNativeAdLoaded(ad);
            }
            if (adListener != null) {
                adListener.listener.onAdLoaded();
            }
        });
    }
}
