/** Stand-in for the ad SDK's after-start-up task; the stand-in has no such work. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class PostInitTask {
    public PostInitTask(MobileAdsSettingManager manager, Context context) {
    }
}
