/** Stand-in for the ad SDK's adapter registry: there are no adapters, so initialize() does nothing. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdapterRegistry {
    public static AdapterRegistry instance;

    public void initialize(Context context, String appId) {
    }
}
