/** Stand-in for the ad SDK's request parcel: what AdLoaderBuilder.loadAd takes. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdRequestParcel {
    private AdRequestParcel() {
    }

    public static AdRequestParcel create(Context context, AdRequestData request) {
        return new AdRequestParcel();
    }
}
