/** Stand-in for the ad SDK's registry: holds the current flag values. */
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdsRegistry {
    public static final AdsRegistry instance = new AdsRegistry();

    public final Map<Flag<Boolean>, Boolean> flagValues = new ConcurrentHashMap<>();
}
