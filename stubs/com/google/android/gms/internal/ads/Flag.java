/** Stand-in for one of the ad SDK's feature flags: a key with a default value. */
package com.google.android.gms.internal.ads;

public final class Flag<T> {
    final T defaultValue;

    Flag(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
