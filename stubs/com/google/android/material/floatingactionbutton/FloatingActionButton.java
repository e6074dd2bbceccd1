// Stand-in for Material Components' FloatingActionButton: an ImageButton whose hide call
// hides it and then tells the given listener.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Hides the button, then calls listener.onHidden(this) when a listener is given.
    public void hide(OnVisibilityChangedListener listener, boolean fromUser) {
        setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onHidden(this);
        }
    }

    public abstract static class OnVisibilityChangedListener {
        // Called once the button is hidden.
        public void onHidden(FloatingActionButton fab) {
        }
    }
}
