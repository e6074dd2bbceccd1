/*
 * Listener for the menu's collapse animation that acts only when the animation ends, where it
 * starts hiding the main button; the start and repeat callbacks do nothing.
 */
package app.fab.menu;

import android.view.animation.Animation;

import com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom.OneMoreFabMenu;

public final class FabCollapseListener implements Animation.AnimationListener {
    public final OneMoreFabMenu menu;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public FabCollapseListener(OneMoreFabMenu oneMoreFabMenu) {
        this.menu = oneMoreFabMenu;
    }

    /**
     * When the collapse animation ends, a FabHideCallback is passed to fab.hide.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        this.menu.fab.hide(new FabHideCallback(this.menu), true);
        Animation collapseAnim = this.menu.collapseAnim;
        // Clearing the stored collapse animation's listener means a later run of that animation
        // does not start another hide unless a listener is attached again.
        if (collapseAnim != null) {
            collapseAnim.setAnimationListener(null);
        }
    }
}
