/** Stand-in for the ad SDK's adapter source; there are no adapters here. */
package com.google.android.gms.internal.ads;

public final class AdapterSource {
}
