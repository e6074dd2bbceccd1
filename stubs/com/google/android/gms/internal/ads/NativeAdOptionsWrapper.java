/** Stand-in for the ad SDK's wrapper around native ad options. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.NativeAdOptions;

public final class NativeAdOptionsWrapper {
    public NativeAdOptionsWrapper(NativeAdOptions options) {
    }
}
