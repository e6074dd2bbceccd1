/*
 * Hosts the home screen: five image buttons go through one click handler, and three of them first
 * run a Dexter check for camera and storage permissions, whose answer arrives in
 * onPermissionsChecked. Two values steer that answer: AppState.convertMode is set per button, and
 * openSelectImage picks SelectImageOneTime or SaveImages. onResume sets both back to true. A
 * counter shared by all instances shows an interstitial on every second successful launch, and a
 * back press opens the rate dialog.
 */
package com.bramerel.converter.image.resize.imageconverter.activities

import android.Manifest
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads.NativeAdLoader
import app.dialog.RateUsDialog
import app.manager.AdManager
import app.state.AppState
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.bramerel.converter.image.resize.imageconverter.R

class Index : AppCompatActivity(), View.OnClickListener, MultiplePermissionsListener {

    /**
     * All three must be granted before either next screen opens; the list is passed as is to
     * Dexter in checkPermissions.
     */
    private val permissions = arrayListOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )
    /**
     * True sends a granted check to SelectImageOneTime, false to SaveImages; only the save button
     * clears it, and onResume restores it.
     */
    private var openSelectImage = true
    companion object {
        /**
         * Counts screen launches across all Index instances in the process, so it survives leaving
         * and re-creating this activity.
         */
        var showCount = 0;
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.convertButton -> {
                // Convert and resize lead to the same permission check and screen; only this
                // shared flag differs between them.
                AppState.convertMode = true
                checkPermissions()
            }
            R.id.resizeButton -> {
                AppState.convertMode = false
                checkPermissions()
            }
            R.id.saveImagesButton -> {
                openSelectImage = false
                checkPermissions()
            }
            R.id.shareButton -> {
                try {
                    val shareIntent = Intent()
                    // The text is the share_application string with the package name appended
                    // directly after it.
                    val shareMessage =
                        getString(R.string.share_application) + packageName
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        shareMessage
                    )
                    shareIntent.type = "text/plain"
                    startActivity(Intent.createChooser(shareIntent, "Share text to.."))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.rateUsButton -> {
                val rateDialog = RateUsDialog(this, false)
                // The dialog's window is made transparent before show so only the dialog's own
                // layout is drawn.
                rateDialog.window!!.apply {
                    setBackgroundDrawable(
                        ColorDrawable(android.graphics.Color.TRANSPARENT)
                    )
                }
                rateDialog.show()
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index)
        // The native ad view is inflated without attaching it to adFrame (false); the loader
        // receives the frame and the shimmer container and fills them.
        NativeAdLoader().populate(
            layoutInflater
                .inflate(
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

        AdManager.loadBanner(this, findViewById<FrameLayout>(R.id.adViewContainer))

        // Only Splash's start button sets this extra, so the interstitial shows on that launch and
        // not on other starts of this screen.
        if (intent.getBooleanExtra("showSplashAd", false)) {
            AdManager.showInterstitial()
        }
        val convertButton = findViewById<ImageView>(R.id.convertButton)
        val reSizeButton = findViewById<ImageView>(R.id.resizeButton)
        val saveImagesBtn = findViewById<ImageView>(R.id.saveImagesButton)
        val shareBtn = findViewById<ImageView>(R.id.shareButton)
        val rateUs = findViewById<ImageView>(R.id.rateUsButton)
        convertButton.setOnClickListener(this)
        reSizeButton.setOnClickListener(this)
        saveImagesBtn.setOnClickListener(this)
        shareBtn.setOnClickListener(this)
        rateUs.setOnClickListener(this)
    }

    /**
     * super is not called, so a back press opens the rate dialog instead of closing this screen.
     */
    override fun onBackPressed() {
        val rateDialog = RateUsDialog(this, true)
        rateDialog.window!!.apply {
            setBackgroundDrawable(
                ColorDrawable(android.graphics.Color.TRANSPARENT)
            )
        }
        rateDialog.show()
    }

    override fun onResume() {
        // Resets the choices made by the last button, so a return from another screen starts from
        // convert mode and the image picker.
        openSelectImage = true
        AppState.convertMode = true
        super.onResume()
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {
        // Continues straight to the system prompt without showing any explanation first.
        token!!.continuePermissionRequest()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        // Worked example: showCount 0 becomes 1 with no ad; the next launch makes it 2, shows the
        // interstitial and resets it to 0.
        if (report?.areAllPermissionsGranted()!!) {
            if (openSelectImage) {
                startActivity(Intent(this, SelectImageOneTime::class.java))
                showCount += 1
                if (showCount%2 == 0){
                    AdManager.showInterstitial()
                    showCount = 0;
                }
            } else {
                startActivity(Intent(this, SaveImages::class.java))
                showCount += 1
                if (showCount%2 == 0){
                    AdManager.showInterstitial()
                    showCount = 0;
                }
                // Only the SaveImages path finishes this activity; the picker path leaves it on
                // the back stack.
                finish()
            }
        } else {
            // With any permission denied, the app's system details page opens so the user can
            // grant them there.
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
            Toast.makeText(this, "Permission Denial", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The check runs asynchronously; this activity is the listener, so the result comes back
     * through onPermissionsChecked.
     */
    private fun checkPermissions() {
        try {
            Dexter.withContext(this)
                .withPermissions(permissions)
                .withListener(this)
                .check()
        } catch (npe: NullPointerException) {
            // A NullPointerException from Dexter is logged and dropped, so the button then does
            // nothing.
            Log.d("Dexter_", npe.toString())
        }
    }
}
