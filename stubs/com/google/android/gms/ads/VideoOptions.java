/** Stand-in for the ad SDK's video options; the stand-in plays no video, so they are not used. */
package com.google.android.gms.ads;

public final class VideoOptions {
    public VideoOptions(Builder builder, Object unused) {
    }

    /** Builder (the video starts muted unless told otherwise). */
    public static final class Builder {
        public boolean startMuted = true;
    }
}
