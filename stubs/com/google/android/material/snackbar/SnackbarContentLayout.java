// Stand-in for Material Components' SnackbarContentLayout: the inflated row holding the
// message text and the action button.
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.R;

public class SnackbarContentLayout extends LinearLayout implements ContentViewCallback {

    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getMessageView() {
        return (TextView) findViewById(R.id.snackbar_text);
    }

    public Button getActionView() {
        return (Button) findViewById(R.id.snackbar_action);
    }
}
