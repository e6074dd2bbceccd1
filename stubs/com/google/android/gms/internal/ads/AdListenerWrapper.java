/** Stand-in for the ad SDK's wrapper around the ad listener. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

public final class AdListenerWrapper {
    final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }
}
