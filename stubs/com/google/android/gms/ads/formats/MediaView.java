/** Stand-in for the ad SDK's native ad media view: an empty frame that keeps the content it is given. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.internal.ads.NativeAdMediaContent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    private NativeAdMediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(NativeAdMediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }
}
