/*
 * Animation listener whose only effect is a new layout pass on the menu once an animation ends;
 * start and repeat only check their argument, which throws if it is null.
 */
package app.fab.menu;

import android.view.animation.Animation;

import com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom.OneMoreFabMenu;

import kotlin.jvm.internal.Intrinsics;

public final class FabMenuAnimationListener implements Animation.AnimationListener {
    public final OneMoreFabMenu menu;

    public FabMenuAnimationListener(OneMoreFabMenu oneMoreFabMenu) {
        this.menu = oneMoreFabMenu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The menu is measured and laid out again only after the animation has finished, not while
        // it runs.
        this.menu.requestLayout();
    }
}
