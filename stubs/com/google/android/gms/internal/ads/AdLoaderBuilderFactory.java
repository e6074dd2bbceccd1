/** Stand-in for the ad SDK's native loader factory: create() gives a new AdLoaderBuilder. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdLoaderBuilderFactory {
    public AdLoaderBuilderFactory(AdClientFactory factory, Context context, String adUnitId, AdapterSource adapters) {
    }

    public Object create(Context context, boolean unused) {
        return new AdLoaderBuilder();
    }
}
