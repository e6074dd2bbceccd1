/*
 * Tests SnackbarUtils.show, which builds a Snackbar from an anchor view, a message, a duration, an
 * optional action title and listener, and an optional callback. Results are read from the view
 * tree: bar takes a parent's last child as a snackbar when its first child is a
 * SnackbarContentLayout. The callback records shown and dismissed events in the events list.
 * Before each test, open builds a plain AppCompatActivity and puts an anchor inside
 * android.R.id.content.
 */
package com.karumi.dexter.listener;

import static com.bramerel.converter.image.resize.imageconverter.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bramerel.converter.image.resize.imageconverter.AppRule;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnackbarUtilsTest {
    @Rule
    public final AppRule app = new AppRule();
    private final List<String> events = new ArrayList<>();
    private final BaseTransientBottomBar.BaseCallback<Snackbar> callback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onShown(Snackbar bar) {
            events.add("shown " + text(bar));
        }

        @Override
        public void onDismissed(Snackbar bar, int event) {
            // event is a BaseCallback dismiss code: 1 for the action, 2 for a timeout, 4 for a bar
            // replaced by the next one.
            events.add("dismissed " + text(bar) + " " + event);
        }
    };
    private AppCompatActivity activity;
    private ViewGroup content;
    private TextView anchor;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        anchor = viewIn(content);
    }

    /**
     * The view is wrapped in a LinearLayout so its direct parent is never a frame or a
     * coordinator, and show must look further up.
     */
    private TextView viewIn(ViewGroup parent) {
        LinearLayout row = new LinearLayout(activity);
        TextView view = new TextView(activity);
        row.addView(view);
        parent.addView(row);
        return view;
    }

    /** The content of the snackbar at the bottom of parent, or null. */
    private static SnackbarContentLayout bar(ViewGroup parent) {
        // Only the last child is checked, so a bar added anywhere else reads as absent.
        View last = parent.getChildAt(parent.getChildCount() - 1);
        return last instanceof ViewGroup && ((ViewGroup) last).getChildAt(0) instanceof SnackbarContentLayout
                ? (SnackbarContentLayout) ((ViewGroup) last).getChildAt(0) : null;
    }

    private static String text(Snackbar snackbar) {
        return ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().getText().toString();
    }

    private static String message(ViewGroup parent) {
        SnackbarContentLayout bar = bar(parent);
        return bar == null ? null : bar.getMessageView().getText().toString();
    }

    /**
     * The title doubles as the message, so only the title and the listener vary between calls.
     */
    private TextView action(String title, View.OnClickListener listener) {
        SnackbarUtils.show(anchor, title, Snackbar.LENGTH_INDEFINITE, title, listener, null);
        idle();
        return bar(content).getActionView();
    }

    @Test
    public void showsOnTheCoordinatorLayoutAndItsActionRunsAndDismisses() {
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        activity.setContentView(coordinator);
        // The bar must attach to the CoordinatorLayout, not to the LinearLayout holding the
        // anchor.
        SnackbarUtils.show(viewIn(coordinator), "Permission needed", Snackbar.LENGTH_INDEFINITE, "Settings", v -> events.add("settings"), callback);
        idle();
        TextView action = bar(coordinator).getActionView();
        assertEquals("Permission needed", message(coordinator));
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Settings", action.getText().toString());

        // Tapping the action runs the listener and then dismisses the bar with event 1.
        action.performClick();
        idle();
        assertNull(bar(coordinator));
        assertEquals(List.of("shown Permission needed", "settings", "dismissed Permission needed 1"), events);
    }

    @Test
    public void attachesToTheContentViewElseTheOutermostFrameAndThrowsWithoutOne() {
        FrameLayout inner = new FrameLayout(activity);
        content.addView(inner);
        // Both inner and content are frames, and the bar must go to content, not to the nearer
        // inner frame.
        SnackbarUtils.show(viewIn(inner), "in content", Snackbar.LENGTH_INDEFINITE, null, null, null);
        idle();
        assertEquals("in content", message(content));
        assertNull(bar(inner));

        // outer has no parent, so the outermost frame above the anchor is outer, not middle.
        FrameLayout outer = new FrameLayout(activity);
        FrameLayout middle = new FrameLayout(activity);
        outer.addView(middle);
        SnackbarUtils.show(viewIn(middle), "detached", Snackbar.LENGTH_INDEFINITE, null, null, null);
        idle();
        assertEquals("detached", message(outer));
        assertNull(bar(middle));

        LinearLayout alone = new LinearLayout(activity);
        // With no frame or coordinator above the anchor, show throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> SnackbarUtils.show(viewIn(alone), "none", Snackbar.LENGTH_SHORT, null, null, null));
    }

    @Test
    public void showsTheActionOnlyWithATitleAndAListener() {
        // An empty title hides the action even with a listener, and no click listener is set.
        TextView empty = action("", v -> events.add("tapped"));
        assertEquals(View.GONE, empty.getVisibility());
        assertFalse(empty.hasOnClickListeners());

        // A null listener hides the action even with a title, and its text stays empty.
        TextView noListener = action("Undo", null);
        assertEquals(View.GONE, noListener.getVisibility());
        assertEquals("", noListener.getText().toString());
    }

    @Test
    public void timesOutAfterItsDurationAndTellsTheCallback() {
        SnackbarUtils.show(anchor, "short", Snackbar.LENGTH_SHORT, null, null, callback);
        idle();
        // LENGTH_SHORT lasts 1500 ms here: the bar is still shown at 1499 ms, gone at 1500 ms, and
        // dismissed with event 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals("short", message(content));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(bar(content));
        assertEquals(List.of("shown short", "dismissed short 2"), events);
    }

    @Test
    public void aSecondSnackbarShowsOnlyOnceTheFirstIsGone() {
        SnackbarUtils.show(anchor, "first", Snackbar.LENGTH_INDEFINITE, null, null, callback);
        idle();
        // The second bar waits: the first stays shown until the looper runs, then is dismissed
        // with event 4 before the second shows.
        SnackbarUtils.show(anchor, "second", Snackbar.LENGTH_INDEFINITE, null, null, callback);
        assertEquals("first", message(content));
        idle();
        assertEquals("second", message(content));
        assertEquals(List.of("shown first", "dismissed first 4", "shown second"), events);
    }
}
