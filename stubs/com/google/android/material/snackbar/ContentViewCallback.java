// Stand-in for Material Components' ContentViewCallback: the type of the content view handed
// to the Snackbar constructor (SnackbarContentLayout implements it).
package com.google.android.material.snackbar;

public interface ContentViewCallback {
}
