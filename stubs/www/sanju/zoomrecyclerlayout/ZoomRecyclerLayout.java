// Stand-in for the ZoomRecyclerLayout library: a LinearLayoutManager that shrinks each child
// by its distance from the middle of the RecyclerView.
package www.sanju.zoomrecyclerlayout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ZoomRecyclerLayout extends LinearLayoutManager {
    private static final float SHRINK = 0.3f;

    public ZoomRecyclerLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    // Scale 1.0 at the middle, falling to 1.0 - SHRINK at half the width away and beyond.
    private void scaleChildren() {
        float middle = getWidth() / 2f;
        if (middle <= 0) {
            return;
        }
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float distance = Math.min(middle, Math.abs(middle - childMiddle));
            float scale = 1f - SHRINK * distance / middle;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
