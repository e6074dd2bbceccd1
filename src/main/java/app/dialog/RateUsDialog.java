/*
 * A rating prompt with an exit button and a rate button, wired to RateUsClickListener with types 0
 * and 1. It holds the host Activity rather than just a Context, because the exit button may finish
 * that activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.bramerel.converter.image.resize.imageconverter.R;

public final class RateUsDialog extends Dialog {

    public final Activity activity;

    /**
     * Not final, so it can change after construction; its value is read only when the exit button
     * is pressed.
     */
    public boolean finishOnExit;

    public RateUsDialog(Activity activity, boolean finishOnExit) {
        super(activity);
        this.activity = activity;
        this.finishOnExit = finishOnExit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_us_dialog);
        ((ImageView) findViewById(R.id.exit)).setOnClickListener(new RateUsClickListener(0, this));
        ((ImageView) findViewById(R.id.rateUs)).setOnClickListener(new RateUsClickListener(1, this));
    }
}
