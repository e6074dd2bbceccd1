/** Stand-in for the ad SDK's main-thread handler; re-created when the main looper changes (as between Robolectric tests). */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    public static Handler handler = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    static synchronized Handler refresh() {
        if (handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
