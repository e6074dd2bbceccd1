/*
 * Finishes a menu collapse once the main button reports it is hidden, by making the button and
 * then the whole menu INVISIBLE, which keeps their layout space, unlike GONE.
 */
package app.fab.menu;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom.OneMoreFabMenu;

public final class FabHideCallback extends FloatingActionButton.OnVisibilityChangedListener {
    public final OneMoreFabMenu menu;

    public FabHideCallback(OneMoreFabMenu oneMoreFabMenu) {
        super();
        this.menu = oneMoreFabMenu;
    }

    @Override
    public void onHidden(FloatingActionButton floatingActionButton) {
        // The button argument may be null; the menu is made invisible either way.
        if (floatingActionButton != null) {
            floatingActionButton.setVisibility(View.INVISIBLE);
        }
        this.menu.setVisibility(View.INVISIBLE);
    }
}
