/** Stand-in for the ad SDK's shared objects, among them the client factory. */
package com.google.android.gms.internal.ads;

public final class SharedAdObjects {
    public static final SharedAdObjects instance = new SharedAdObjects();

    public final AdClientFactory clientFactory = new AdClientFactory();

    private SharedAdObjects() {
    }
}
