/*
 * Checks how ads are wired into the screens: the banner and native ad slots on the home screen,
 * and a native ad between the rows of the saved list. It also checks that the slot stays empty
 * when the ad loader can't be built, that each app start requests one interstitial, and that
 * interstitials show only once loaded. The hooks nextAdForTest, failBuildForTest and
 * setLoadedForTest steer what an ad load or show does. idle() lets posted ad callbacks run before
 * the views are read.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import static com.bramerel.converter.image.resize.imageconverter.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.AppRule;
import com.bramerel.converter.image.resize.imageconverter.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.internal.ads.AdLoaderBuilder;
import com.google.android.gms.internal.ads.LoadedNativeAd;
import com.google.android.gms.internal.ads.MobileAdsSettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import app.manager.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public final AppRule app = new AppRule();

    /** The native ad in the slot's adFrame, once the shimmer is hidden. */
    private static UnifiedNativeAdView nativeAd(View slot) {
        // The shimmer placeholder is hidden once an ad is bound, so asserting it first makes a
        // slot that is still loading fail here rather than on the cast.
        assertEquals(View.GONE, slot.findViewById(R.id.shimmerContainerSetting).getVisibility());
        FrameLayout frame = slot.findViewById(R.id.adFrame);
        // Exactly one child is required, so a second bind that added a view without clearing the
        // frame would fail here.
        assertEquals(1, frame.getChildCount());
        return (UnifiedNativeAdView) frame.getChildAt(0);
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    private static int visibility(View ad, int id) {
        return ad.findViewById(id).getVisibility();
    }

    private static long interstitialRequests() {
        String requested = "Interstitial requested for " + RuntimeEnvironment.getApplication().getString(R.string.admob_interstitial);
        // Counts entries under tag Ads whose message starts with the request text for the
        // interstitial unit id, ignoring other Ads logs. ShadowLog keeps entries for the whole
        // test, so the count is cumulative.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(requested)).count();
    }

    @Test
    public void homeShowsTheBannerAndTheNativeAdsTexts() {
        // Set before the activity is built, so the first native load on the home screen returns
        // these values.
        LoadedNativeAd.nextAdForTest = new LoadedNativeAd("Headline", "Body", "Advertiser", "Install", 4.5, null, null);
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        idle();
        FrameLayout banner = index.findViewById(R.id.adViewContainer);
        // The banner's AdView is the first child of its container; a non-null last request shows
        // that loadAd was called.
        assertNotNull(((AdView) banner.getChildAt(0)).getLastRequest());

        UnifiedNativeAdView ad = nativeAd(index.findViewById(R.id.adFrameLayoutLoad));
        assertEquals("Headline", text(ad, R.id.ad_headline));
        assertEquals("Body", text(ad, R.id.ad_body));
        assertEquals("Advertiser", text(ad, R.id.ad_advertiser));
        assertEquals("Install", text(ad, R.id.ad_call_to_action));
        // A delta of 0 requires the rating to be exactly 4.5.
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ad_stars)).getRating(), 0f);
        // The icon view is expected to be gone for this ad.
        assertEquals(View.GONE, visibility(ad, R.id.ad_app_icon));
        assertNotNull(ad.getNativeAd());
    }

    @Test
    public void savedListsSecondRowIsANativeAdThatHidesMissingTexts() throws Exception {
        for (String name : new String[]{"a.png", "b.png"}) {
            // Two saved files make a three-row list: file cards at positions 0 and 2, with the ad
            // at 1.
            AppRule.image(new File(AppRule.SAVED, name), 40, 40, Color.BLUE, Bitmap.CompressFormat.PNG);
        }
        SaveImages saved = Robolectric.buildActivity(SaveImages.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.savedRecyclerView);
        // Waits until the third row is bound, which means the list has been laid out past the ad.
        AppRule.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        for (int file : new int[]{0, 2}) {
            assertNotNull(list.findViewHolderForAdapterPosition(file).itemView.findViewById(R.id.mainCard));
        }

        UnifiedNativeAdView ad = nativeAd(list.findViewHolderForAdapterPosition(1).itemView);
        // Each redraw of the list asks for a new ad; the stand-in's are empty, so the texts hide.
        assertEquals("", text(ad, R.id.ad_headline));
        // Empty optional texts are expected to be INVISIBLE, keeping their space, while the stars
        // are GONE.
        assertEquals(View.INVISIBLE, visibility(ad, R.id.ad_body));
        assertEquals(View.INVISIBLE, visibility(ad, R.id.ad_advertiser));
        assertEquals(View.INVISIBLE, visibility(ad, R.id.ad_call_to_action));
        assertEquals(View.GONE, visibility(ad, R.id.ad_stars));
    }

    @Test
    public void anAdLoaderThatFailsToBuildLeavesTheSlotEmpty() {
        // Set before building, so the ad loader's build fails during the activity's setup.
        AdLoaderBuilder.failBuildForTest = true;
        SelectImageOneTime source = Robolectric.buildActivity(SelectImageOneTime.class).setup().get();
        idle();
        // The frame stays empty, and the failure does not take the screen down.
        assertEquals(0, ((FrameLayout) source.findViewById(R.id.adFrame)).getChildCount());
    }

    @Test
    public void eachAppStartRequestsOneInterstitial() {
        // Robolectric creates the application before each test; idling runs the initialisation
        // callback that makes the first request.
        idle();
        assertEquals(1, interstitialRequests());
        // As in a new process: the SDK starts again and tells the listener once the looper runs.
        MobileAdsSettingManager.getInstance().isInitialized = false;
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        assertEquals(2, interstitialRequests());
        // Started: the listener runs at once.
        RuntimeEnvironment.getApplication().onCreate();
        // No idle is needed here, because the request is made during onCreate itself.
        assertEquals(3, interstitialRequests());
    }

    @Test
    public void interstitialShowsOnlyWhenLoaded() {
        Robolectric.buildActivity(Index.class).setup();
        InterstitialAd interstitial = AdManager.getInterstitial();
        // The baseline is taken after setup, so any shows made while building Index don't count.
        int before = interstitial.getShownCount();
        interstitial.setLoadedForTest(true);
        // The shown count rises only because the interstitial reports itself loaded.
        AdManager.showInterstitial();
        assertEquals(before + 1, interstitial.getShownCount());

        interstitial.setLoadedForTest(false);
        AdManager.showInterstitial();
        assertEquals(before + 1, interstitial.getShownCount());
        // get(0) requires this to be the first AdManager log in the test.
        assertEquals("The interstitial wasn't loaded yet.", ShadowLog.getLogsForTag("AdManager").get(0).msg);
    }
}
