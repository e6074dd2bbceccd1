/** Stand-in for the ad SDK's checks and logging helpers. */
package a.g.b.b.c;

import android.util.Log;

public final class k {
    private static final String TAG = "Ads";

    private k() {
    }

    /** Throws a NullPointerException with the message when the value is null. */
    public static void p(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** Logs an error. */
    public static void A2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a warning. */
    public static void G2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
