/** Stand-in for the ad SDK's ad request; the stand-in loader does not read it. */
package com.google.android.gms.internal.ads;

public final class AdRequestData {
    public AdRequestData(AdRequestDataBuilder builder) {
    }
}
