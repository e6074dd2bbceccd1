// Stand-in for Material Components' BaseTransientBottomBar: only the callback type that
// Snackbar users subclass.
package com.google.android.material.snackbar;

public abstract class BaseTransientBottomBar<B> {

    public abstract static class BaseCallback<B> {
        public void onShown(B transientBottomBar) {
        }

        public void onDismissed(B transientBottomBar, int event) {
        }
    }
}
