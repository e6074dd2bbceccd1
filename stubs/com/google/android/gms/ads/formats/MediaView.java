/** Stand-in for the ad SDK's native ad media view: an empty frame that keeps the content it is given. */
package com.google.android.gms.ads.formats;

import a.g.b.b.f.a.kn2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    private kn2 mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(kn2 mediaContent) {
        this.mediaContent = mediaContent;
    }
}
