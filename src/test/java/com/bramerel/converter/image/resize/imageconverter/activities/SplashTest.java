/*
 * Tests Splash timing. A progress view shows until five seconds of main-looper time have passed,
 * and then a start button replaces it. That button opens Index with showSplashAd set and finishes
 * Splash.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bramerel.converter.image.resize.imageconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void startButtonShowsAfterFiveSecondsAndOpensIndex() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        View progress = splash.findViewById(R.id.progressSplash);
        View letsStart = splash.findViewById(R.id.letsStart);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, letsStart.getVisibility());

        // idleFor advances the paused main looper's clock by five seconds and runs every task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, letsStart.getVisibility());

        letsStart.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Index.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false here, so true shows Splash set it.
        assertTrue(next.getBooleanExtra("showSplashAd", false));
        assertTrue(splash.isFinishing());
    }
}
