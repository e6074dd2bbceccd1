// Stand-in for Material Components' Snackbar: a bar added at the bottom of a parent view,
// shown and timed out through SnackbarManager.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;

import java.util.ArrayList;
import java.util.List;

public class Snackbar extends BaseTransientBottomBar<Snackbar> {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    static final int DISMISS_EVENT_ACTION = 1;
    static final int DISMISS_EVENT_TIMEOUT = 2;

    public static final int[] SNACKBAR_BUTTON_STYLE_ATTR = {R.attr.snackbarButtonStyle};

    // The bar itself; child 0 is the content layout.
    public final ViewGroup view;
    public int duration;
    public boolean hasAction;
    public List<BaseCallback<Snackbar>> callbacks;
    public final SnackbarManager.Callback managerCallback = new SnackbarManager.Callback() {
        @Override
        public void show() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showView();
                }
            });
        }

        @Override
        public void dismiss(final int event) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hideView(event);
                }
            });
        }
    };

    private final ViewGroup parent;
    private boolean shown;

    public Snackbar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        this.parent = parent;
        // Unlike the library, whose bar is its own SnackbarLayout styled from the theme, this stub
        // wraps the content in a plain FrameLayout and ignores contentViewCallback.
        FrameLayout bar = new FrameLayout(parent.getContext());
        bar.addView(content);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(width, height);
            params.gravity = Gravity.BOTTOM;
            bar.setLayoutParams(params);
        } else {
            bar.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM));
        }
        this.view = bar;
    }

    public int getDuration() {
        return duration;
    }

    // Asks the manager to dismiss this snackbar, whether showing or queued.
    void dispatchDismiss(int event) {
        SnackbarManager.getInstance().dismiss(managerCallback, event);
    }

    private void showView() {
        if (!shown) {
            shown = true;
            if (view.getParent() == null) {
                // The bar is added here and removed in hideView at once, with none of the
                // library's slide or fade animation.
                parent.addView(view);
            }
        }
        SnackbarManager.getInstance().onShown(managerCallback);
        if (callbacks != null) {
            for (BaseCallback<Snackbar> callback : new ArrayList<>(callbacks)) {
                callback.onShown(this);
            }
        }
    }

    private void hideView(int event) {
        if (shown) {
            shown = false;
            parent.removeView(view);
            if (callbacks != null) {
                for (BaseCallback<Snackbar> callback : new ArrayList<>(callbacks)) {
                    callback.onDismissed(this, event);
                }
            }
        }
        SnackbarManager.getInstance().onDismissed(managerCallback);
    }
}
