/*
 * Requests one native ad and fills a supplied ad view with it, showing the result inside a frame
 * while an optional shimmer placeholder animates. populate builds an AdLoaderBuilder from shared
 * ad objects and attaches a loaded listener that binds the ad's assets into the view. It then sets
 * video options that start unmuted and adds an AdListener that hides the shimmer once the ad
 * loads. Only after all of these are on the builder does it build the AdLoader and send the
 * request, and each remote call is wrapped so a RemoteException is logged while the remaining
 * steps still run.
 */
package app.ads

import com.google.android.gms.internal.ads.AdClientFactory
import com.google.android.gms.internal.ads.AdListenerWrapper
import com.google.android.gms.internal.ads.AdLoaderBuilder
import com.google.android.gms.internal.ads.AdLoaderBuilderFactory
import com.google.android.gms.internal.ads.AdRequestData
import com.google.android.gms.internal.ads.AdRequestDataBuilder
import com.google.android.gms.internal.ads.AdRequestParcel
import com.google.android.gms.internal.ads.AdapterSource
import com.google.android.gms.internal.ads.LoadedNativeAd
import com.google.android.gms.internal.ads.NativeAdIcon
import com.google.android.gms.internal.ads.NativeAdLoadedListenerWrapper
import com.google.android.gms.internal.ads.NativeAdMediaContent
import com.google.android.gms.internal.ads.NativeAdOptionsWrapper
import com.google.android.gms.internal.ads.SharedAdObjects

import android.content.Context
import android.os.RemoteException
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.common.AdsHelpers
import com.google.android.gms.common.AdsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bramerel.converter.image.resize.imageconverter.R

class NativeAdLoader {
    fun populate(
        adView: UnifiedNativeAdView,
        adFrame: FrameLayout,
        shimmer: ShimmerFrameLayout?,
        context: Context
    ) {
        // Start the shimmer animation if it is attached and not running yet
        if (shimmer != null) {
            // Only null is checked here, so startShimmer is called on every populate call that
            // passes a shimmer.
            shimmer.startShimmer()
        }

        // The ad unit id is read from string resources through the given context and passed to the
        // builder factory below.
        val adUnitId = context.getString(R.string.admob_native_ad_id)
        AdsHelpers.checkNotNull(context, "context cannot be null")
        val adClientFactory: AdClientFactory = SharedAdObjects.instance.clientFactory
        // One builder is created per populate call; each setter below writes into this same
        // builder before build() turns it into the loader.
        val builder = AdLoaderBuilderFactory(adClientFactory, context, adUnitId, AdapterSource()).create(context, false) as AdLoaderBuilder

        // Binds the loaded ad's assets into the ad view and shows it in the frame
        val adLoadedListener = object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                // Each asset view is registered on the ad view by its id in native_banner_ads
                // before any value is set, so the lines below can read them back through the ad
                // view's getters.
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
                val nativeAd = unifiedNativeAd as LoadedNativeAd
                // A RemoteException here leaves the headline null, so the text view receives null
                // instead of the callback failing.
                val headline: String? = try {
                    nativeAd.engine.getHeadline()
                } catch (e: RemoteException) {
                    AdsLogger.logError("", e)
                    null
                }
                headlineView.text = headline
                val mediaView = adView.mediaView
                // Stays null when the ad has no media or the lookup throws, and setMediaContent
                // then receives null.
                var mediaContent: NativeAdMediaContent? = null
                try {
                    if (nativeAd.engine.getMedia() != null) {
                        mediaContent = NativeAdMediaContent(nativeAd.engine.getMedia())
                    }
                } catch (e: RemoteException) {
                    AdsLogger.logError("", e)
                }
                mediaView.setMediaContent(mediaContent)
                // Missing body and advertiser are set INVISIBLE, which keeps their layout space,
                // while a missing icon or rating below is set GONE, which collapses it.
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

                // The icon comes from the backing LoadedNativeAd rather than the public getter,
                // and its drawable is shown directly in the ImageView.
                if (nativeAd.icon == null) {
                    adView.iconView.visibility = View.GONE;
                } else {
                    val iconImage = adView.iconView as ImageView
                    val icon: NativeAdIcon = nativeAd.icon
                    iconImage.setImageDrawable(icon.drawable);
                    adView.iconView.visibility = View.VISIBLE;
                }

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

                // The ad is attached to the view before the view enters the frame, and
                // removeAllViews empties the frame so it holds only this ad view afterwards.
                adView.nativeAd = unifiedNativeAd
                adFrame.removeAllViews();
                adFrame.addView(adView);
            }
        }
        try {
            // The listener is wrapped before being set; if setting it throws, a warning is logged
            // and the request still goes out without it.
            builder.setNativeAdLoadedListener(NativeAdLoadedListenerWrapper(adLoadedListener))
        } catch (e: RemoteException) {
            AdsLogger.logWarning("Failed to add google native ad listener", e)
        }

        val videoOptionsBuilder = VideoOptions.Builder()
        // With startMuted false, video ads begin with sound; these video options are nested in
        // NativeAdOptions, which is then set on the builder.
        videoOptionsBuilder.startMuted = false
        val videoOptions = VideoOptions(videoOptionsBuilder, null)
        val adOptionsBuilder = NativeAdOptions.Builder()
        adOptionsBuilder.videoOptions = videoOptions
        val adOptions = adOptionsBuilder.build()
        try {
            builder.setNativeAdOptions(NativeAdOptionsWrapper(adOptions))
        } catch (e: RemoteException) {
            AdsLogger.logWarning("Failed to specify native ad options", e)
        }

        var adLoader: AdLoader? = null
        val adListener = object : AdListener() {
            // Failure does nothing, so the shimmer keeps its current state and the frame keeps
            // whatever it already held.
            override fun onAdFailedToLoad(errorType: Int) {

            }

            // Hides the shimmer placeholder
            override fun onAdLoaded() {
                // The shimmer is hidden rather than stopped, and only when one was passed in.
                if (shimmer != null) {
                    shimmer.visibility = View.GONE;
                }
            }
        }
        try {
            builder.setAdListener(AdListenerWrapper(adListener))
        } catch (e: RemoteException) {
            AdsLogger.logWarning("Failed to set AdListener.", e)
        }

        try {
            // The built loader is paired with the context; a RemoteException here is logged as an
            // error, unlike the setter failures above, which are only warnings.
            adLoader = AdLoader(context, builder.build())
        } catch (e: RemoteException) {
            AdsLogger.logError("Failed to build AdLoader.", e)
        }

        // testDevices gets one entry before AdRequestData is created from the builder, and
        // AdRequestParcel.create pairs that data with the loader's context when the request is
        // sent.
        val requestBuilder = AdRequestDataBuilder()
        requestBuilder.testDevices.add("YOUR_TEST_DEVICE_ID")
        val adRequest = AdRequestData(requestBuilder)
        try {
            // The request is sent last, after the listeners and options are set on the builder. A
            // loader that failed to build sends none.
            if (adLoader != null) adLoader.loader.loadAd(AdRequestParcel.create(adLoader.context, adRequest))
        } catch (e: RemoteException) {
            AdsLogger.logError("Failed to load ad.", e)
        }
    }
}
