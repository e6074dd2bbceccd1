package app.fab.menu;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom.OneMoreFabMenu;

public final class FabHideCallback extends FloatingActionButton.OnVisibilityChangedListener {
    public final OneMoreFabMenu menu;

    public FabHideCallback(OneMoreFabMenu oneMoreFabMenu) {
        super();
        this.menu = oneMoreFabMenu;
    }

    @Override
    public void a(FloatingActionButton floatingActionButton) {
        if (floatingActionButton != null) {
            floatingActionButton.setVisibility(4);
        }
        this.menu.setVisibility(4);
    }
}
