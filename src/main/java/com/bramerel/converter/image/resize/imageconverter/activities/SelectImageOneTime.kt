/*
 * Lets the user take one photo and passes it to Converter. The camera dialog's onClick inserts an
 * empty MediaStore image row, launches the camera with that row as its output, and keeps the row's
 * Uri in cameraImageUri, which is saved and restored across recreation. When the camera returns
 * with request code 100, onActivityResult looks up the file path of that row, decodes the image,
 * builds a thumbnail and replaces AppState.selectedImages with the single result before starting
 * Converter. A cancelled or failed capture finishes this screen.
 */
package com.bramerel.converter.image.resize.imageconverter.activities

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads.NativeAdLoader
import app.dialog.CameraPickerDialog
import app.files.model.FileData
import app.manager.AdManager
import app.state.AppState
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bramerel.converter.image.resize.imageconverter.R

/**
 * Captures one camera image and hands it to Converter as the only entry in AppState.selectedImages.
 */
class SelectImageOneTime : AppCompatActivity(),
    CameraPickerDialog.CameraClickListener {
    /**
     * Set only after the camera intent is started; null until the first capture request.
     */
    private var cameraImageUri: Uri?  = null

    // buttonId 0 closes the screen, 1 opens the camera dialog
    class ButtonClickListener(private val buttonId: Int, private val screen: SelectImageOneTime): View.OnClickListener {

        /**
         * Any buttonId other than 0 or 1 throws NullPointerException.
         */
        override fun onClick(p0: View?) {
            when (buttonId) {
                0 -> screen.finish()
                1 -> {
                    val cameraDialog = CameraPickerDialog(screen, screen)
                    cameraDialog.window!!.apply {
                        setBackgroundDrawable(
                            ColorDrawable(android.graphics.Color.TRANSPARENT)
                        )
                    }
                    // Skips show when the dialog is already showing.
                    if (!cameraDialog.isShowing) {
                        cameraDialog.show()
                    }
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used in onClick; other results are ignored here.
        if (requestCode == 100){
            if (resultCode == Activity.RESULT_OK){
                var cursor: Cursor? = null
                // Set in onClick, and kept across a recreation. The camera writes the picture into
                // this MediaStore row; with no row there is nothing to read, as in a failed capture.
                val realPath = cameraImageUri ?: return finish()
                var imagePath: String? = null
                try {
                    // The DATA column gives the file system path of the row the camera wrote to.
                    val projection = arrayOf(MediaStore.Images.Media.DATA)
                    cursor = contentResolver.query(realPath, projection, null, null, null)
                    val columnIndex: Int = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    // Reads from the first row of the query; the Uri names a single image.
                    cursor.moveToFirst()
                    imagePath = cursor.getString(columnIndex)
                } finally {
                    cursor?.close()
                }
                val bitmapImage = BitmapFactory.decodeFile(imagePath)
                // Scales and centre-crops the decoded photo to 120 by 120 pixels.
                val bitmapThumbnail = ThumbnailUtils.extractThumbnail(bitmapImage, 120, 120)
                val selectedImages:FileData =
                        FileData("camera", imagePath!!, "jpg", bitmapThumbnail, false)
                val selectedImagesArray: ArrayList<FileData?> = AppState.selectedImages
                // The list is cleared first, so it holds exactly this photo.
                selectedImagesArray.clear()
                selectedImagesArray.add(selectedImages)
                // This activity is not finished, so backing out of Converter returns here.
                val intent = Intent(this, Converter::class.java)
                startActivity(intent)
            }else {
                // A cancelled capture closes this screen and returns to the previous one.
                finish()
            }
        }
    }

    /**
     * Called by CameraPickerDialog.
     */
    override fun onClick() {
        try {
            val filename = "New Picture"
            val fileDescription = "From your Camera"
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, filename)
            values.put(MediaStore.Images.Media.DESCRIPTION, fileDescription)
            // The empty row gives the camera a destination Uri, so the full-size image is stored
            // there rather than returned as a small bitmap in the result.
            val uri: Uri? = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, 100)
            cameraImageUri = uri
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("cameraImageUri", cameraImageUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending capture Uri after recreation, so onActivityResult can still find
        // the row.
        cameraImageUri = savedInstanceState?.getParcelable("cameraImageUri")
        setContentView(R.layout.activity_select_image_one_time)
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

        AdManager.loadBanner(this, findViewById<FrameLayout>(R.id.adViewContainer))

        findViewById<ImageView>(R.id.backButton).setOnClickListener(ButtonClickListener(0, this))
        findViewById<ImageView>(R.id.createImage).setOnClickListener(ButtonClickListener(1, this))
    }
}
