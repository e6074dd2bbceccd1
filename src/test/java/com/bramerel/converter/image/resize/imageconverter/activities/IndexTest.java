/*
 * Checks the home screen's buttons, each of which needs a permission answer before it opens the
 * next screen. Resize and convert set AppState.convertMode, and every second resize opening shows
 * an interstitial. Before each test the static show counter is reset, Index is built as if coming
 * from Splash, and the interstitial is marked loaded, so shown() counts only the shows the test
 * itself causes. next() reads started activities one at a time from Robolectric's queue.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import static com.bramerel.converter.image.resize.imageconverter.AppRule.answerPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bramerel.converter.image.resize.imageconverter.AppRule;
import com.bramerel.converter.image.resize.imageconverter.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.manager.AdManager;
import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    @Rule
    public final AppRule app = new AppRule();
    private Index index;
    private InterstitialAd interstitial;
    private int shownBefore;

    @Before
    public void openFromSplash() {
        // The counter is static and would otherwise carry over between tests.
        Index.Companion.setShowCount(0);
        // Coming from Splash asks for one interstitial, which the baseline below leaves out.
        index = Robolectric.buildActivity(Index.class, new Intent().putExtra("showSplashAd", true)).setup().get();
        interstitial = AdManager.getInterstitial();
        // Marked loaded so that whether an ad shows depends only on Index's own rules.
        interstitial.setLoadedForTest(true);
        shownBefore = interstitial.getShownCount();
    }

    private int shown() {
        // Counts shows since the baseline taken in setup.
        return interstitial.getShownCount() - shownBefore;
    }

    private Intent next() {
        // Each call takes one intent off the queue and returns null once it is empty.
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void convertOpensTheSourceScreenOnceGranted() {
        // Starts false to prove that the convert button sets it.
        AppState.convertMode = false;
        index.findViewById(R.id.convertButton).performClick();
        answerPermissions(true);
        assertEquals(SelectImageOneTime.class.getName(), next().getComponent().getClassName());
        assertTrue(AppState.convertMode);
        // Convert keeps home open underneath.
        assertFalse(index.isFinishing());
    }

    @Test
    public void splashAdIsAskedForOnlyWhenComingFromSplash() {
        // Without the extra, no ad is asked for.
        Robolectric.buildActivity(Index.class).setup();
        assertEquals(0, shown());
        Robolectric.buildActivity(Index.class, new Intent().putExtra("showSplashAd", true)).setup();
        assertEquals(1, shown());
    }

    @Test
    public void resizeSetsResizeModeAndEverySecondOpeningShowsAnInterstitial() {
        index.findViewById(R.id.resizeButton).performClick();
        answerPermissions(true);
        assertFalse(AppState.convertMode);
        // On the first opening the counter goes to 1 and no ad shows.
        assertEquals(0, shown());
        // Takes the started intent off the queue before the second click.
        next();

        index.findViewById(R.id.resizeButton).performClick();
        answerPermissions(true);
        // The second opening shows one ad and resets the counter to 0, so shows fall on openings
        // 2, 4, 6 and so on.
        assertEquals(1, shown());
        assertEquals(0, Index.Companion.getShowCount());
    }

    @Test
    public void savedOpensSaveImagesAndClosesHome() {
        index.findViewById(R.id.saveImagesButton).performClick();
        answerPermissions(true);
        assertEquals(SaveImages.class.getName(), next().getComponent().getClassName());
        // Unlike convert, opening the saved list finishes home.
        assertTrue(index.isFinishing());
    }

    @Test
    public void deniedOpensThisAppsSettingsPageAndResumeRestoresConvert() {
        // A separate Index without the splash extra, driven through its controller so it can be
        // paused and resumed.
        ActivityController<Index> controller = Robolectric.buildActivity(Index.class).setup();
        Index home = controller.get();
        home.findViewById(R.id.saveImagesButton).performClick();
        // Denial opens the system details page for this app's package and shows a toast.
        answerPermissions(false);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());
        assertEquals("Permission Denial", ShadowToast.getTextOfLatestToast());

        // After the return from settings, a pause and resume must leave the buttons working.
        controller.pause().resume();
        home.findViewById(R.id.convertButton).performClick();
        answerPermissions(true);
        assertEquals(SelectImageOneTime.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppState.convertMode);
        assertFalse(home.isFinishing());
    }

    @Test
    public void shareOffersTheAppsLink() {
        index.findViewById(R.id.shareButton).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text is the share string with the package name appended directly.
        assertEquals(index.getString(R.string.share_application) + index.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateButtonOpensTheStorePageAndExitKeepsHome() {
        index.findViewById(R.id.rateUsButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rateUs).performClick();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store details page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + index.getPackageName(), store.getDataString());
        // Choosing to rate also closes the dialog.
        assertFalse(dialog.isShowing());

        index.findViewById(R.id.rateUsButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Exit from the rate button only closes the dialog.
        assertFalse(index.isFinishing());
    }

    @Test
    public void backAsksToRateAndItsExitLeavesTheApp() {
        index.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Exit from the back-press dialog closes it and finishes home without starting anything.
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(index.isFinishing());
        assertNull(next());
    }
}
