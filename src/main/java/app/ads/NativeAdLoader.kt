package app.ads

import a.g.b.b.f.a.bb
import a.g.b.b.f.a.cl2
import a.g.b.b.f.a.e5
import a.g.b.b.f.a.ek2
import a.g.b.b.f.a.g3
import a.g.b.b.f.a.jk2
import a.g.b.b.f.a.kn2
import a.g.b.b.f.a.lj2
import a.g.b.b.f.a.ok2
import a.g.b.b.f.a.p5
import a.g.b.b.f.a.sj2
import a.g.b.b.f.a.x2
import a.g.b.b.f.a.ym2
import a.g.b.b.f.a.zm2

import android.content.Context
import android.os.RemoteException
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.common.AdsHelpers
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bramerel.converter.image.resize.imageconverter.R

/**
 * Requests one native ad on each populate call and places it into adFrame once it has loaded.
 */
class NativeAdLoader {
    fun populate(
        adView: UnifiedNativeAdView,
        adFrame: FrameLayout,
        shimmer: ShimmerFrameLayout?,
        context: Context
    ) {
        // Start the shimmer animation if it is attached and not running yet
        if (shimmer != null) {
            shimmer.startShimmer()
        }

        // The ad unit id comes from a string resource.
        val adUnitId = context.getString(R.string.admob_native_ad_id)
        AdsHelpers.checkNotNull(context, "context cannot be null")
        val adClientFactory: ek2 = ok2.j.b
        val builder = jk2(adClientFactory, context, adUnitId, bb()).b(context, false) as cl2

        // Binds the loaded ad's assets into the ad view and shows it in the frame
        val adLoadedListener = object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            // Runs after the ad loads. The asset views are registered on adView before nativeAd is
            // assigned below, so the ad SDK can find them.
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                adView.mediaView = adView.findViewById(R.id.ad_media);
                adView.headlineView = adView.findViewById(R.id.ad_headline);
                adView.bodyView = adView.findViewById(R.id.ad_body);
                adView.callToActionView = adView.findViewById(R.id.ad_call_to_action);
                adView.iconView = adView.findViewById(R.id.ad_app_icon);
                adView.priceView = adView.findViewById(R.id.ad_price);
                adView.starRatingView = adView.findViewById(R.id.ad_stars);
                adView.storeView = adView.findViewById(R.id.ad_store);
                adView.advertiserView = adView.findViewById(R.id.ad_advertiser);
                val headlineView = adView.headlineView as TextView
                // Headline and media content are read from the ad's backing object
                val nativeAd = unifiedNativeAd as e5
                // A RemoteException here leaves the headline null, which clears the text instead
                // of stopping the binding.
                val headline: String? = try {
                    nativeAd.a_5.d()
                } catch (e: RemoteException) {
                    AdsHelpers.logError("", e)
                    null
                }
                headlineView.text = headline
                val mediaView = adView.mediaView
                // Stays null when the ad has no media or reading it fails.
                var mediaContent: kn2? = null
                try {
                    if (nativeAd.a_5.N1() != null) {
                        mediaContent = kn2(nativeAd.a_5.N1())
                    }
                } catch (e: RemoteException) {
                    AdsHelpers.logError("", e)
                }
                mediaView.setMediaContent(mediaContent)
                // Missing body, advertiser and call-to-action views are made INVISIBLE and keep
                // their layout space. Missing icon and rating use GONE, so their space collapses.
                if (unifiedNativeAd.getBody() == null) {
                    adView.bodyView.visibility = View.INVISIBLE;
                } else {
                    (adView.bodyView as TextView).text = unifiedNativeAd.getBody();
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.advertiserView.visibility = View.INVISIBLE;
                } else {
                    (adView.advertiserView as TextView).text = unifiedNativeAd.getAdvertiser();
                }

                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.callToActionView.visibility = View.INVISIBLE;
                } else {
                    adView.callToActionView.visibility = View.VISIBLE;
                    (adView.callToActionView as TextView).text = unifiedNativeAd.getCallToAction();
                }

                if (nativeAd.c == null) {
                    adView.iconView.visibility = View.GONE;
                } else {
                    val iconImage = adView.iconView as ImageView
                    val icon: g3 = nativeAd.c
                    iconImage.setImageDrawable(icon.b_3);
                    adView.iconView.visibility = View.VISIBLE;
                }

                // The null check comes before the !! below, and the rating is converted to Float
                // for the RatingBar.
                if (unifiedNativeAd.getStarRating() == null) {
                    adView.starRatingView.visibility = View.GONE;
                } else {
                    (adView.starRatingView as RatingBar).rating = unifiedNativeAd.getStarRating()!!.toFloat()
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.advertiserView.visibility = View.INVISIBLE;
                } else {
                    (adView.advertiserView as TextView).text = unifiedNativeAd.getAdvertiser();
                }

                adView.nativeAd = unifiedNativeAd
                // Clearing first keeps only one ad view in the frame if populate runs again for
                // the same frame.
                adFrame.removeAllViews();
                adFrame.addView(adView);
            }
        }
        // Each builder step catches RemoteException on its own, so one failing step does not skip
        // the later ones.
        try {
            builder.g5(p5(adLoadedListener))
        } catch (e: RemoteException) {
            AdsHelpers.logWarning("Failed to add google native ad listener", e)
        }

        val videoOptionsBuilder = VideoOptions.Builder()
        videoOptionsBuilder.startMuted = false
        val videoOptions = VideoOptions(videoOptionsBuilder, null)
        val adOptionsBuilder = NativeAdOptions.Builder()
        adOptionsBuilder.videoOptions = videoOptions
        val adOptions = adOptionsBuilder.build()
        try {
            builder.x3(x2(adOptions))
        } catch (e: RemoteException) {
            AdsHelpers.logWarning("Failed to specify native ad options", e)
        }

        var adLoader: AdLoader? = null
        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorType: Int) {

            }

            // Hides the shimmer placeholder
            override fun onAdLoaded() {
                // The shimmer is optional and is hidden only when one was passed in.
                if (shimmer != null) {
                    shimmer.visibility = View.GONE;
                }
            }
        }
        try {
            builder.E0(lj2(adListener))
        } catch (e: RemoteException) {
            AdsHelpers.logWarning("Failed to set AdListener.", e)
        }

        try {
            adLoader = AdLoader(context, builder.g4())
        } catch (e: RemoteException) {
            AdsHelpers.logError("Failed to build AdLoader.", e)
        }

        val requestBuilder = ym2()
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID")
        val adRequest = zm2(requestBuilder)
        try {
            // The request is sent last, after the listeners and options are set on the builder. A
            // loader that failed to build sends none.
            if (adLoader != null) adLoader.loader.f1(sj2.a(adLoader.context, adRequest))
        } catch (e: RemoteException) {
            AdsHelpers.logError("Failed to load ad.", e)
        }
    }
}
