/** Stand-in for the ad SDK's start-up status; it carries nothing. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

public final class DefaultInitializationStatus implements InitializationStatus {
    public DefaultInitializationStatus(MobileAdsSettingManager manager) {
    }
}
