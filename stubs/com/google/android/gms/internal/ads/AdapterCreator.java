/** Stand-in for the ad SDK's adapter creator; there are no adapters to create. */
package com.google.android.gms.internal.ads;

public final class AdapterCreator {
}
