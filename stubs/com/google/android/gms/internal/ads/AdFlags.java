/** Stand-in for the ad SDK's flag list: initialize() stores each flag's default value. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdFlags {
    /** On: start-up reports through the service, not through the fallback path. */
    public static final Flag<Boolean> initializationFlag = new Flag<>(true);

    private AdFlags() {
    }

    public static void initialize(Context context) {
        AdsRegistry.instance.flagValues.put(initializationFlag, initializationFlag.defaultValue);
    }
}
