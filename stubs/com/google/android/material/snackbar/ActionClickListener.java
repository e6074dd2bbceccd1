// Stand-in for the Material Components snackbar action listener: runs the app's listener and
// then dismisses the snackbar.
package com.google.android.material.snackbar;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public ActionClickListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        snackbar.dispatchDismiss(Snackbar.DISMISS_EVENT_ACTION);
    }
}
