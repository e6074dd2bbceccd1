/** Stand-in for the ad SDK's checks and logging helpers. */
package com.google.android.gms.common;

import android.util.Log;

public final class AdsHelpers {
    private static final String TAG = "Ads";

    private AdsHelpers() {
    }

    /** Throws a NullPointerException with the message when the value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** Logs an error. */
    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a warning. */
    public static void logWarning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
