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

    // Hides the button, then calls listener.a(this) when a listener is given.
    public void h(OnVisibilityChangedListener listener, boolean fromUser) {
        setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.a(this);
        }
    }

    public abstract static class OnVisibilityChangedListener {
        // Called once the button is hidden.
        public void a(FloatingActionButton fab) {
        }
    }
}
