/*
 * Shows the launch screen with a native ad and a progress bar. After 5000 ms a Handler hides the
 * bar and shows the letsStart button. Its click opens Index with showSplashAd set, which makes
 * Index show an interstitial, and then finishes this screen.
 */
package com.bramerel.converter.image.resize.imageconverter.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.NativeAdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bramerel.converter.image.resize.imageconverter.R

class Splash : AppCompatActivity(), View.OnClickListener {

    companion object {
        val initialValue = 0
    }

    override fun onClick(p0: View?) {
        // Compares the clicked view by identity against the letsStart view; a click on any other
        // view does nothing.
        when (p0) {
            findViewById<TextView>(R.id.letsStart) -> {
                val intent = Intent(this, Index::class.java)
                intent.putExtra("showSplashAd", true)
                startActivity(intent)
                // Finishing removes the splash from the back stack, so back from Index does not
                // return here.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        NativeAdLoader().populate(
            this.layoutInflater.inflate(
                R.layout.native_ads,
                findViewById<View>(R.id.adFrameLayoutLoad)
                    .findViewById<FrameLayout>(R.id.adFrame),
                false
            ) as UnifiedNativeAdView,
            findViewById<View>(R.id.adFrameLayoutLoad).findViewById(R.id.adFrame),
            findViewById<View>(R.id.adFrameLayoutLoad)
                .findViewById(R.id.shimmerContainerSetting),
            this
        )

        findViewById<TextView>(R.id.letsStart).setOnClickListener(this)

        // Runs on the main thread, so the views can be changed directly; the progress bar is
        // hidden only if it is still visible.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                if (findViewById<ProgressBar>(R.id.progressSplash).visibility == View.VISIBLE) {
                    findViewById<ProgressBar>(R.id.progressSplash).visibility = View.GONE
                }
                findViewById<TextView>(R.id.letsStart).visibility = View.VISIBLE
            }
        }, 5000)
    }

}
