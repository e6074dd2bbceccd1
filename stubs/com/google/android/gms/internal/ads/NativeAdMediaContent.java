/** Stand-in for the ad SDK's media content: wraps the ad's media object. */
package com.google.android.gms.internal.ads;

public final class NativeAdMediaContent {
    private final Object media;

    public NativeAdMediaContent(Object media) {
        this.media = media;
    }
}
