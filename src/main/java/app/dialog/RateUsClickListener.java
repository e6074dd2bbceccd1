/*
 * Handles both buttons of RateUsDialog by type. Type 0 exits: it finishes the host activity first
 * when finishOnExit is set, then dismisses. Type 1 opens the app's Play Store page and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.state.AppState;

public final class RateUsClickListener implements View.OnClickListener {

    public final int type;
    public final Object owner;

    public RateUsClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            if (((RateUsDialog) this.owner).finishOnExit) {
                ((RateUsDialog) this.owner).activity.finish();
            }
            ((RateUsDialog) this.owner).dismiss();
        } else if (i == 1) {
            boolean rateUsShown = AppState.rateUsShown;
            Context context = ((RateUsDialog) this.owner).activity;
            // The link is built from the running package name, so it points at whatever
            // application id is installed; if no app handles the VIEW intent, startActivity throws
            // before dismiss runs.
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            ((RateUsDialog) this.owner).dismiss();
        } else {
            throw null;
        }
    }
}
