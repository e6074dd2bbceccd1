/** Stand-in for the ad SDK's native ad icon. */
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

public final class NativeAdIcon {
    public final Drawable drawable;

    public NativeAdIcon(Drawable drawable) {
        this.drawable = drawable;
    }
}
