/** Stand-in for the ad SDK's client factory; it has nothing to do here. */
package com.google.android.gms.internal.ads;

public final class AdClientFactory {
}
