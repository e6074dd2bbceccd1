package app.ads;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Makes the AdsComponent when App's lazy first asks for it.
 */
public final class AdsInitializer implements Function0<AdsComponent> {
    public final Context context;

    public AdsInitializer(Context context) {
        this.context = context;
    }

    @Override
    public AdsComponent invoke() {
        return new AdsComponent(context.getApplicationContext());
    }
}
