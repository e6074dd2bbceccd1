/*
 * Click handler for the menu's buttons: the clicked view's id goes to the menu's fabListener when
 * one is set, and the menu then collapses if its collapseOnClick flag is on, even when no listener
 * is set.
 */
package app.fab.menu;

import android.view.View;

import com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom.OneMoreFabMenu;

import kotlin.jvm.internal.Intrinsics;

public final class FabClickListener implements View.OnClickListener {
    public final OneMoreFabMenu menu;

    public FabClickListener(OneMoreFabMenu oneMoreFabMenu) {
        this.menu = oneMoreFabMenu;
    }

    @Override
    public final void onClick(View view) {
        OneMoreFabMenu.OnFabClickListener fabListener = this.menu.fabListener;
        if (fabListener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            fabListener.onFabClick(view.getId());
        }
        if (this.menu.collapseOnClick) {
            this.menu.collapse();
        }
    }
}
