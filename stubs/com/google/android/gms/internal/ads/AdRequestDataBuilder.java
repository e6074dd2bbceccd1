/** Stand-in for the ad SDK's ad request builder: it holds the test device ids. */
package com.google.android.gms.internal.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequestDataBuilder {
    public final Set<String> testDevices = new HashSet<>();
}
