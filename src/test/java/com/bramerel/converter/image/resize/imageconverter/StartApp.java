/*
 * Launches whatever activity the manifest names as launcher under Robolectric and lets the main
 * looper run for six seconds of virtual time. It then saves a PNG of that activity's window and
 * prints every visible, non-empty text in its view tree. screenshot is public and static, and it
 * needs a laid-out window, which setup() provides.
 */
package com.bramerel.converter.image.resize.imageconverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): Robolectric creates App from the manifest and launches the
 * launcher activity; the main looper runs past Splash's 5 s delay; the screen is written to
 * target/start.png and the texts that show are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component names the launcher class; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create and resume, and makes the window visible, so
        // the decor view has a size for the screenshot.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // idleFor advances the paused main looper's clock and runs every task due in that time.
        // Robolectric records activities started meanwhile but does not launch them, so what
        // follows still reads this activity's window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        File png = screenshot(activity, "start");
        System.out.println("Started " + launcher.getSimpleName() + "; screen written to " + png);
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Draws the activity's window into target/name.png.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view of zero width or height makes createBitmap throw, so the window must be
        // laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so a parent's text prints before its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
