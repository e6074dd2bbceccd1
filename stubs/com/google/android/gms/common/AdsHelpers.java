/** Stand-in for the ad SDK's checks; its logging is AdsLogger. */
package com.google.android.gms.common;

public final class AdsHelpers {
    private AdsHelpers() {
    }

    /** Throws a NullPointerException with the message when the value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
