package app.manager

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import app.files.callback.ItemAddedListener
import app.files.load.LoadSavedImagesTask
import com.bramerel.converter.image.resize.imageconverter.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Places the banner and interstitial ads, runs the app's background tasks, and writes the
 * little-endian numbers of the BMP header.
 */
object AdManager {
    @JvmStatic
    var interstitial: InterstitialAd? = null
        private set

    /**
     * Puts a banner into container; the first call also starts loading the interstitial.
     */
    @JvmStatic
    fun loadBanner(activity: Activity, container: FrameLayout) {
        val adView = AdView(activity)
        adView.setAdSize(AdSize.BANNER)
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest(AdRequest.Builder()))
        if (interstitial == null) {
            val ad = InterstitialAd(activity.applicationContext)
            ad.setAdUnitId(activity.getString(R.string.admob_interstitial))
            ad.loadAd(AdRequest(AdRequest.Builder()))
            interstitial = ad
        }
    }

    /**
     * Shows the interstitial only when one has loaded.
     */
    @JvmStatic
    fun showInterstitial() {
        val ad = interstitial
        if (ad != null && ad.isLoaded) {
            ad.show()
        } else {
            Log.d("AdManager", "The interstitial wasn't loaded yet.")
        }
    }

    /**
     * Reads the PhotoConverter folder into AppState.savedImages in the background.
     */
    @JvmStatic
    fun loadSavedImages(context: Context, listener: ItemAddedListener): Job =
        launch(createScope(Dispatchers.IO), null, null, LoadSavedImagesTask(listener, context, null), 3, null)

    @JvmStatic
    fun createScope(dispatcher: CoroutineContext): CoroutineScope = CoroutineScope(dispatcher)

    /**
     * Runs the task's body in scope. Bit 1 of defaults leaves the context at its default, bit 2 the
     * start.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, task: Function2<CoroutineScope, Continuation<Unit>, Any?>, defaults: Int, unused: Any?): Job =
        scope.launch(
            if (defaults and 1 != 0) EmptyCoroutineContext else context!!,
            if (defaults and 2 != 0) CoroutineStart.DEFAULT else start!!
        ) {
            val taskContext = coroutineContext
            task.invoke(scope, object : Continuation<Unit> {
                override val context: CoroutineContext get() = taskContext
                override fun resumeWith(result: Result<Unit>) {
                    result.getOrThrow()
                }
            })
        }

    @JvmStatic
    fun littleEndian(value: Int): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    @JvmStatic
    fun littleEndian(value: Short): ByteArray =
        ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array()
}
