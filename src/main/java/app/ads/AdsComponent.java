package app.ads;

import android.content.Context;

/**
 * What the app's ad code runs with: the application context.
 */
public final class AdsComponent {
    public final Context context;

    public AdsComponent(Context context) {
        this.context = context;
    }
}
