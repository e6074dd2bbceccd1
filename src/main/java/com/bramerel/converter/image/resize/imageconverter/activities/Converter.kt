/*
 * Takes the images in AppState.selectedImages and either converts them to any of six checked
 * formats or rescales them by a spinner percentage, writing the results into
 * /storage/emulated/0/PhotoConverter. AppState.convertMode picks the visible panel and the path
 * the save button takes. On save, each checked format, or the single resize job, runs in its own
 * background coroutine. Each job adds every written file to AppState.convertedImages and raises
 * completedCount, which updateProgressText shows against totalCount. Format jobs raise
 * pendingTasks before launch and lower it at the end, and after each job postProgressUpdate runs a
 * ConverterFinishTask on the main thread.
 */
package com.bramerel.converter.image.resize.imageconverter.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.pdf.PdfWriter
import com.bramerel.converter.image.resize.imageconverter.R
import app.adapter.ConverterImagesAdapter
import app.adapter.ExtensionsAdapter
import app.state.AppState
import app.files.model.ConverterTypeModel
import app.files.model.FileData
import app.converter.ConverterFinishTask
import app.manager.AdManager
import com.bramerel.converter.image.resize.imageconverter.utils.GifEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import www.sanju.zoomrecyclerlayout.ZoomRecyclerLayout

/**
 * Acts as its own click listener for the header icons, the resize note, the save button and the
 * overlay. It is also the callback target of both adapters: ConverterImagesAdapter reports a
 * tapped cross through onCrossClick, and ExtensionsAdapter reports a toggled format through
 * onCheckChanged.
 */
class Converter : AppCompatActivity(), ConverterImagesAdapter.ConverterCrossListener,
    View.OnClickListener,
    ExtensionsAdapter.ExtensionCheckListener {
    /**
     * Both adapters are assigned in onCreate. onCrossClick and onCheckChanged call
     * notifyDataSetChanged on them, so those callbacks must not arrive before onCreate has run.
     */
    lateinit var converterAdaptor: ConverterImagesAdapter
    lateinit var extensionsAdaptor: ExtensionsAdapter

    /**
     * Counts format jobs that have started but not yet finished. Changed only while holding this
     * activity's lock, since the jobs end on several threads at once.
     */
    @JvmField
    var pendingTasks = 0

    /**
     * Runs a new ConverterFinishTask for the given activity on the main thread. Every format job
     * calls this once after lowering pendingTasks, whether its files were written or an exception
     * was caught inside its try. The resize job calls it once after its loop.
     */
    private fun postProgressUpdate(converter: Converter) {
        converter.runOnUiThread(ConverterFinishTask(converter))
    }

    /**
     * Progress numerator and denominator shown by updateProgressText. Both are written from
     * background coroutines; completedCount only while holding this activity's lock.
     */
    private var completedCount = 0
    private var totalCount = 0
    /**
     * Format choices in a fixed order that other code depends on. saveItem treats indexes 1 (GIF)
     * and 4 (PDF) as one-file-per-save formats, and each branch of the conversion when reads its
     * own index from 0 to 5. This list is passed to ExtensionsAdapter, and onCheckChanged edits
     * its entries, which the save then reads.
     */
    private val extensions = ArrayList<ConverterTypeModel>()

    companion object {
        // Zero, used as the start index for indexOf and the write calls, and as the threshold at
        // or below which no format counts as chosen.
        const val ZERO_VALUE = 0
    }

    /**
     * Builds the screen once: hides the progress overlay, loads the banner, fills the six format
     * choices unchecked, wires the carousel and the format grid to their adapters, registers click
     * handling and fills the resize spinner. Which panel shows is not decided here; onResume does
     * that right after.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        setContentView(R.layout.activity_convertor)

        // The overlay covers the screen only while a save runs; the saveItem branch of onClick
        // makes it visible.
        findViewById<ConstraintLayout>(R.id.lottieLayout).visibility = View.GONE
        val adContainer = findViewById<FrameLayout>(R.id.adViewContainer)

        AdManager.loadBanner(this, adContainer)

        // The list belongs to this activity instance, so after clear it holds exactly the six
        // entries below, all unchecked.
        extensions.clear()
        extensions.add(ConverterTypeModel("BMP", false))
        extensions.add(ConverterTypeModel("GIF", false))
        extensions.add(ConverterTypeModel("JPG", false))
        extensions.add(ConverterTypeModel("PNG", false))
        extensions.add(ConverterTypeModel("PDF", false))
        extensions.add(ConverterTypeModel("WEBP", false))

        // onCrossClick later removes entries from AppState.selectedImages, the list passed here,
        // and then calls notifyDataSetChanged on this adapter.
        converterAdaptor =
            ConverterImagesAdapter(AppState.selectedImages, this, this)
        // The image carousel scrolls sideways, one image per snap.
        val layoutManager = ZoomRecyclerLayout(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(R.id.converterRecyclerView).layoutManager =
            layoutManager
        findViewById<RecyclerView>(R.id.converterRecyclerView).adapter = converterAdaptor
        // PagerSnapHelper makes each scroll or fling settle on a single item, page by page.
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.converterRecyclerView))



        // Two rows that scroll sideways: with six formats the grid shows three columns of two.
        findViewById<RecyclerView>(R.id.extensionRecyclerView).layoutManager =
            GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
        extensionsAdaptor =
            ExtensionsAdapter(extensions, this)
        findViewById<RecyclerView>(R.id.extensionRecyclerView).adapter =
            extensionsAdaptor

        // Every listener is this activity; onClick dispatches on the view id.
        findViewById<ImageView>(R.id.converter).setOnClickListener(this)
        findViewById<ImageView>(R.id.resize).setOnClickListener(this)
        findViewById<ImageView>(R.id.backButton).setOnClickListener(this)
        findViewById<ScrollView>(R.id.resizeNote).setOnClickListener(this)
        findViewById<TextView>(R.id.saveItem).setOnClickListener(this)
        // The overlay's branch in onClick is empty, but the listener makes the overlay clickable,
        // so taps on it are consumed instead of reaching the controls beneath it while a save
        // runs.
        findViewById<ConstraintLayout>(R.id.lottieLayout).setOnClickListener(this)

        // Spinner position p stands for p + 1 percent: index 0 is "1%" and index 299 is "300%".
        // The resize job relies on this offset when it scales.
        val percentages = ArrayList<String>()
        for (i in 1..300) {
            percentages.add("$i%")
        }

        var adapter = ArrayAdapter(this, R.layout.spinner_item, percentages)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The private mPopup field of Spinner is read by reflection, and the popup's height is set
        // to 100 pixels, limiting the dropdown's visible height. The cast throws
        // ClassCastException if that field holds something other than a ListPopupWindow, which
        // would end onCreate here.
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val popupWindow = popup.get(findViewById<Spinner>(R.id.spinnerResize))
        (popupWindow as ListPopupWindow).height = 100
        findViewById<Spinner>(R.id.spinnerResize).adapter = adapter
        // Index 99 is "100%", so the spinner starts at the original size.
        findViewById<Spinner>(R.id.spinnerResize).setSelection(100 - 1)


    }

    /**
     * Shows the format grid, hides every resize control, highlights the converter icon and sets
     * convertMode to true, which makes saveItem run the conversion jobs. onResume calls this or
     * showResizePanel from that flag, so the last choice is shown again when the activity resumes.
     */
    private fun showConverterPanel() {
        findViewById<ImageView>(R.id.converter).setImageDrawable(getDrawable(R.drawable.converter_yellow))
        findViewById<ImageView>(R.id.resize).setImageDrawable(getDrawable(R.drawable.resize_grey))
        findViewById<TextView>(R.id.resizeText).visibility = View.GONE
        findViewById<ScrollView>(R.id.resizeNote).visibility = View.GONE
        findViewById<Spinner>(R.id.spinnerResize).visibility = View.GONE
        findViewById<ImageView>(R.id.arrow).visibility = View.GONE
        findViewById<RecyclerView>(R.id.extensionRecyclerView).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.titleHeader).text = getString(R.string.converter)
        AppState.convertMode = true
    }

    /**
     * Counterpart of showConverterPanel: shows the spinner with its label, note and arrow, hides
     * the format grid and sets convertMode to false, which makes saveItem run the resize job
     * instead.
     */
    private fun showResizePanel() {
        findViewById<ImageView>(R.id.converter).setImageDrawable(getDrawable(R.drawable.converter_grey))
        findViewById<ImageView>(R.id.resize).setImageDrawable(getDrawable(R.drawable.resize_yellow))
        findViewById<TextView>(R.id.resizeText).visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.resizeNote).visibility = View.VISIBLE
        findViewById<Spinner>(R.id.spinnerResize).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.extensionRecyclerView).visibility =
            View.GONE
        findViewById<TextView>(R.id.titleHeader).text = getString(R.string.resize)
        AppState.convertMode = false
    }

    /**
     * Dispatches taps by view id. A null view, or an id not listed, matches no branch and does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.resize -> {
                showResizePanel()
            }

            R.id.converter -> {
                showConverterPanel()
            }

            // Tapping the note opens the percentage dropdown as if the spinner itself had been
            // tapped.
            R.id.resizeNote -> {
                findViewById<Spinner>(R.id.spinnerResize).performClick()
            }

            R.id.backButton -> {
                finish()
            }

            R.id.saveItem -> {
                // Works out totalCount, the denominator of the progress text, before any job
                // starts.
                val totalFilesSelected = AppState.selectedImages.size
                Log.e("total_", totalFilesSelected.toString() + " -->")
                // GIF and PDF put every selected image into one file, so each adds 1; the other
                // formats write one file per image. With 4 images and JPG, PNG and PDF checked,
                // totalCount grows by 4 + 4 + 1 = 9.
                for (item in extensions) {
                    if (item.isChecked) {
                        // Types are compared with the entries at indexes 1 and 4, so this test
                        // depends on GIF and PDF keeping those positions in extensions.
                        if (item.type == extensions[1].type || item.type == extensions[4].type) {
                            totalCount += 1
                        } else {
                            totalCount += totalFilesSelected
                        }

                    }
                }
                updateProgressText()

                // In converter mode the save goes on only if totalCount is above zero. In resize
                // mode the test is skipped, and the resize job sets totalCount itself.
                if (totalCount <= ZERO_VALUE && AppState.convertMode) {
                    Toast.makeText(this, "Please Select one Format", Toast.LENGTH_SHORT).show()
                    return

                }


                // The save starts here, so this conversion's list starts empty.
                AppState.convertedImages.clear()
                // From here on the overlay and the progress text are visible for the rest of the
                // save.
                findViewById<ConstraintLayout>(R.id.lottieLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.progress).visibility = View.VISIBLE
                // While the save button is not clickable its touches do not reach onClick, so a
                // second tap cannot start another set of jobs over the same lists.
                findViewById<TextView>(R.id.saveItem).isClickable = false
                Log.e("image_", extensions.size.toString())
                if (AppState.convertMode) {
                    // Each entry is matched by type against the six fixed types, so only the
                    // branch for its own format runs, and that branch starts work only when the
                    // format is checked. Each checked format gets its own coroutine, so several
                    // formats are written at the same time. Their entries in
                    // AppState.convertedImages interleave in whatever order the files finish.
                    for (item in extensions) {
                        Log.e("image_", item.type)
                        when (item.type) {


                            //For BMP Extension
                            extensions[0].type -> {
                                if (extensions[0].isChecked) {
                                    // Raised on the main thread before the coroutine starts, so
                                    // this job's decrement at the end cannot run before it.
                                    synchronized(this) { pendingTasks++ }

                                    // The BMP bytes are assembled by hand below instead of going
                                    // through Bitmap.compress.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        ensureOutputDirectory()

                                        // One .bmp file per selected image, each named from the
                                        // moment it is made.
                                        for (file in AppState.selectedImages) {
                                            // The name from createFileName holds only digits and
                                            // the directory path has no dot, so the first dot in
                                            // the path is the one before the extension. The
                                            // FileData entry below relies on that to read "bmp"
                                            // from the path.
                                            val filePath =
                                                "/storage/emulated/0/PhotoConverter/" + createFileName() + ".bmp"
                                            val bmpFile = File(filePath)
                                            // The file exists before decoding starts, which is why
                                            // the null branch has to delete it again.
                                            bmpFile.createNewFile()
                                            val bitmap = BitmapFactory.decodeFile(file.path)
                                            // start and endTime bracket only the encoding and
                                            // writing, and the difference is logged in
                                            // milliseconds.
                                            var start = System.nanoTime()
                                            // When decodeFile returns null, nothing is written:
                                            // the empty file from createNewFile is deleted below,
                                            // and it is neither listed nor counted.
                                            if (bitmap != null) {

                                                val width = bitmap.width
                                                val height = bitmap.height

                                                // Each BMP row holds 3 bytes per pixel and is padded
                                                // to a multiple of 4 bytes. For width 5, 5 * 3 = 15
                                                // leaves remainder 3, so 4 - 3 = 1 padding byte
                                                // gives 16-byte rows. Width 4 gives 12 bytes,
                                                // remainder 0, and no padding.
                                                val arrayCapacity = width * 3 % 4
                                                val hasPadding = arrayCapacity > 0
                                                var extraBytes: ByteArray? = null
                                                if (hasPadding) {
                                                    extraBytes = ByteArray(4 - arrayCapacity)
                                                    // Padding bytes carry no pixel data and readers skip
                                                    // them, so their 0xFF value does not change the
                                                    // image.
                                                    Arrays.fill(extraBytes, 0xFF.toByte())
                                                }

                                                // One ARGB int per pixel, filled by getPixels row by
                                                // row from the top, with a stride equal to width.
                                                val imagePixels = IntArray(width * height)
                                                // Padded row length times height. A 5 x 2 image
                                                // needs (15 + 1) * 2 = 32 bytes, and fileSize then
                                                // adds the 14-byte file header and the 40-byte info
                                                // header, giving 86.
                                                val rawDataSize =
                                                    (width * 3 + if (hasPadding) extraBytes!!.size else 0) * height

                                                val fileSize = 14 + 40 + rawDataSize

                                                bitmap.getPixels(
                                                    imagePixels, 0,
                                                    width, 0, 0,
                                                    width, height
                                                )

                                                // The whole file is built in one buffer of exactly
                                                // fileSize bytes, so the puts below must add up to
                                                // that size. A field written at the wrong width
                                                // either overflows the buffer or leaves unwritten
                                                // zeros at the end. BMP stores its integer fields
                                                // little-endian, and each goes through
                                                // AdManager.littleEndian before being put.
                                                val header = ByteBuffer.allocate(fileSize)

                                                //File Header (14 Bytes)
                                                header.put('B'.code.toByte())
                                                header.put('M'.code.toByte())
                                                // The file header totals 2 + 4 + 2 + 2 + 4 = 14
                                                // bytes: the signature, the total file size, two
                                                // reserved shorts and the offset to the pixel data.
                                                header.put(AdManager.littleEndian(fileSize))
                                                header.put(AdManager.littleEndian(0.toShort()))
                                                header.put(AdManager.littleEndian(0.toShort()))

                                                //14+40 = 54 bytes to skip to get image pixels
                                                header.put(AdManager.littleEndian(54))


                                                //Bitmap Information (40 Bytes)

                                                //bitmap header size
                                                header.put(AdManager.littleEndian(40))

                                                //width
                                                header.put(AdManager.littleEndian(width))
                                                //height
                                                header.put(AdManager.littleEndian(height))

                                                //plane count
                                                header.put(AdManager.littleEndian(1.toShort()))

                                                //24 bits per pixel
                                                header.put(AdManager.littleEndian(24.toShort()))

                                                //no compression
                                                header.put(AdManager.littleEndian(0))

                                                //data size
                                                header.put(AdManager.littleEndian(rawDataSize))
                                                //horizontal resolution
                                                header.put(AdManager.littleEndian(0))

                                                //vertical resolution
                                                header.put(AdManager.littleEndian(0))

                                                //colors in palette
                                                header.put(AdManager.littleEndian(0))
                                                //important colors
                                                header.put(AdManager.littleEndian(0))



                                                // Pixel Data (Byte Array), bottom row first
                                                var offset = width * (height - 1)
                                                // offset and end bound one row of imagePixels. A BMP
                                                // with a positive height stores rows bottom-up, so
                                                // copying starts at the last row and steps back one
                                                // row per pass. For width 4 and height 3 it copies
                                                // indexes 8 to 11, then 4 to 7, then 0 to 3.
                                                var end = imagePixels.size
                                                var y = height
                                                // Runs exactly height times; y only counts the
                                                // passes.
                                                while (y > 0) {

                                                    // Each ARGB pixel becomes three bytes in blue,
                                                    // green, red order. The alpha byte is dropped, so
                                                    // any transparency is lost in the 24-bit file.
                                                    for (x in offset until end) {
                                                        //blue value (8 bits)
                                                        header.put(
                                                            (imagePixels[x] and 0xff).toByte()
                                                        )

                                                        //green value (8 bits)
                                                        header.put(
                                                            ((imagePixels[x] and 0x00ff00) shr 8)
                                                                .toByte()
                                                        )

                                                        //red value (8 bits)
                                                        header.put(
                                                            ((imagePixels[x] and 0xff0000) shr 16)
                                                                .toByte()
                                                        )
                                                    }

                                                    // Padding follows every row, including the last one,
                                                    // which rawDataSize already includes.
                                                    if (hasPadding) {
                                                        //add 1-3 padding bytes to round up to multiple of 4


                                                        header.put(extraBytes)
                                                    }

                                                    // The row just written starts at offset, which
                                                    // becomes the end of the row above it.
                                                    end = offset
                                                    offset -= width
                                                    --y
                                                }

                                                // Once every put has run, the buffer's backing array
                                                // holds the whole file, headers and pixels, and it
                                                // is written in a single call.
                                                val bmpOutputStream = FileOutputStream(filePath)
                                                bmpOutputStream.write(header.array())

                                                bmpOutputStream.close()
                                                val endTime = System.nanoTime()

                                                // Nanoseconds divided by 1,000,000 give whole
                                                // milliseconds, so 2,500,000 ns logs as 2 ms.
                                                val time = (endTime - start) / 1000000
                                                Log.v("AndroidBmpUtil", "$time ms")
                                            } else {
                                                // For undecodable input the empty file is removed
                                                // and the loop moves on to the next image.
                                                bmpFile.delete()
                                                continue
                                            }
                                            Log.e("image_", "bmp " + file.name + " " + extensions[0].type)
                                            // The entry carries the new file's name, path and
                                            // extension, together with the decoded source bitmap
                                            // and the source's selected flag.
                                            AppState.convertedImages.add(
                                                FileData(
                                                    bmpFile.name, bmpFile.path,
                                                    bmpFile.path.substring(
                                                        bmpFile.path.indexOf(
                                                            ".",
                                                            ZERO_VALUE
                                                        ) + 1
                                                    ), bitmap, file.selected
                                                )
                                            )
                                            // Raised under the activity's lock because other
                                            // format jobs raise the same counter at the same time.
                                            // updateProgressText then posts the new value to the
                                            // screen.
                                            synchronized(this@Converter) { completedCount++ }
                                            updateProgressText()
                                        }
                                        // Lowered once after the whole loop, not once per file,
                                        // matching the single increment before launch.
                                        synchronized(this@Converter) { pendingTasks-- }
                                        postProgressUpdate(this@Converter)
                                    }
                                }
                            }


                            //for GIF Extension
                            extensions[1].type -> {
                                if (extensions[1].isChecked) {
                                    // GIF counts as one task and one unit of totalCount, since
                                    // every selected image becomes a frame of a single file.
                                    synchronized(this) { pendingTasks++ }


                                    CoroutineScope(Dispatchers.IO).launch {

                                        Log.e("image_", "Gif")

                                        // Any exception skips the convertedImages entry and the
                                        // counter for the GIF, but pendingTasks is still
                                        // decremented below.
                                        try {
                                            // The directory and file are made inside the try, so a
                                            // failure here is caught the same way as one during
                                            // encoding.
                                            ensureOutputDirectory()
                                            val filePath =
                                                "/storage/emulated/0/PhotoConverter/" + createFileName() + ".gif"
                                            val gifFile = File(filePath)

                                            gifFile.createNewFile()
                                            // encodeGif builds the whole animation in memory, so
                                            // nothing reaches the file until every frame has been
                                            // encoded, and then it is written in one call.
                                            val bytes = encodeGif()
                                            val fOut = FileOutputStream(gifFile)

                                            fOut.write(bytes)
                                            fOut.close()
                                            Log.e("image_", "Gif Complete")


                                            // Unlike the per-image formats, the GIF entry stores
                                            // no bitmap and a selected flag of false.
                                            AppState.convertedImages.add(
                                                FileData(
                                                    gifFile.name, gifFile.path,
                                                    gifFile.path.substring(
                                                        gifFile.path.indexOf(
                                                            ".",
                                                            ZERO_VALUE
                                                        ) + 1
                                                    ), null, false
                                                )
                                            )
                                            synchronized(this@Converter) { completedCount++ }
                                            updateProgressText()

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            Log.e("image_", "Gif $e")
                                        }
                                        // Sits outside the try, so it runs both after success and
                                        // after a caught exception.
                                        synchronized(this@Converter) { pendingTasks-- }
                                        postProgressUpdate(this@Converter)
                                    }

                                }
                            }


                            //for JPG Extension
                            extensions[2].type -> {
                                if (extensions[2].isChecked) {
                                    synchronized(this) { pendingTasks++ }

                                    CoroutineScope(Dispatchers.IO).launch {
                                        ensureOutputDirectory()

                                        // One .jpg per selected image, in list order.
                                        for (file in AppState.selectedImages) {
                                            Log.e("path_", file.path)
                                            // A fresh stream for each image, so each file holds
                                            // only its own compressed bytes.
                                            val stream: ByteArrayOutputStream =
                                                ByteArrayOutputStream()
                                            val filePath =
                                                "/storage/emulated/0/PhotoConverter/" + createFileName() + ".jpg"

                                            val jpgFile = File(filePath)
                                            jpgFile.createNewFile()


                                            val bitmap = BitmapFactory.decodeFile(file.path)
                                            // Not an image: its empty file goes, and it is neither listed nor
                                            // counted.
                                            if (bitmap == null) {
                                                jpgFile.delete()
                                                continue
                                            }
                                            // Quality 100 is the highest JPEG quality. The
                                            // compressed bytes go to memory first and then to the
                                            // file.
                                            bitmap.compress(
                                                Bitmap.CompressFormat.JPEG,
                                                100,
                                                stream
                                            )
                                            val byteArray: ByteArray = stream.toByteArray()
                                            // With append set to false, the stream overwrites the
                                            // empty file created above.
                                            val jpegFileOutputStream =
                                                FileOutputStream(jpgFile, false)
                                            jpegFileOutputStream.write(
                                                byteArray,
                                                ZERO_VALUE,
                                                byteArray.size
                                            )

                                            jpegFileOutputStream.flush()
                                            jpegFileOutputStream.close()

                                            // Logging only; it has no effect on the output.
                                            Log.e(
                                                "image_",
                                                "jpeg " + file.name + " " + extensions[0].type + file.thumbnail
                                            )

                                            AppState.convertedImages.add(
                                                FileData(
                                                    jpgFile.name, jpgFile.path,
                                                    jpgFile.path.substring(
                                                        jpgFile.path.indexOf(
                                                            ".",
                                                            ZERO_VALUE
                                                        ) + 1
                                                    ), bitmap, file.selected
                                                )
                                            )
                                            synchronized(this@Converter) { completedCount++ }
                                            updateProgressText()
                                        }
                                        synchronized(this@Converter) { pendingTasks-- }
                                        postProgressUpdate(this@Converter)
                                    }
                                }
                            }


                            //for PNG Extension
                            extensions[3].type -> {
                                if (extensions[3].isChecked) {
                                    // Same shape as the JPG job, but with PNG compression.
                                    synchronized(this) { pendingTasks++ }
                                    CoroutineScope(Dispatchers.IO).launch {

                                        ensureOutputDirectory()

                                        for (file in AppState.selectedImages) {
                                            val stream: ByteArrayOutputStream =
                                                ByteArrayOutputStream()
                                            val filePath =
                                                "/storage/emulated/0/PhotoConverter/" + createFileName() + ".png"
                                            val pngFile = File(filePath)
                                            pngFile.createNewFile()


                                            val bitmap = BitmapFactory.decodeFile(file.path)
                                            // Not an image: its empty file goes, and it is neither listed nor
                                            // counted.
                                            if (bitmap == null) {
                                                pngFile.delete()
                                                continue
                                            }
                                            // PNG is lossless, so Bitmap.compress ignores the
                                            // quality argument here.
                                            bitmap.compress(
                                                Bitmap.CompressFormat.PNG,
                                                100,
                                                stream
                                            )
                                            val byteArray: ByteArray = stream.toByteArray()
                                            val pngFileOutputStream =
                                                FileOutputStream(pngFile, false)
                                            pngFileOutputStream.write(
                                                byteArray,
                                                ZERO_VALUE,
                                                byteArray.size
                                            )

                                            pngFileOutputStream.flush()
                                            pngFileOutputStream.close()

                                            Log.e(
                                                "image_",
                                                "png " + file.name + " " + extensions[0].type
                                            )
                                            Log.e(
                                                "image_",
                                                "png " + pngFile.name + " " + pngFile.path
                                            )



                                            AppState.convertedImages.add(
                                                FileData(
                                                    pngFile.name, pngFile.path,
                                                    pngFile.path.substring(
                                                        pngFile.path.indexOf(
                                                            ".",
                                                            ZERO_VALUE
                                                        ) + 1
                                                    ), bitmap, file.selected
                                                )
                                            )
                                            synchronized(this@Converter) { completedCount++ }
                                            updateProgressText()
                                        }
                                        synchronized(this@Converter) { pendingTasks-- }
                                        postProgressUpdate(this@Converter)
                                    }
                                }
                            }


                            //for PDF Extension
                            extensions[4].type -> {
                                if (extensions[4].isChecked) {


                                    // Like GIF, PDF counts once in pendingTasks and once in
                                    // totalCount, because all the images go into one document.
                                    synchronized(this) { pendingTasks++ }
                                    // This job runs on Dispatchers.Default and the other format
                                    // jobs on Dispatchers.IO; either way the work is off the main
                                    // thread.
                                    CoroutineScope(Dispatchers.Default).launch {
                                        ensureOutputDirectory()
                                        val filePath =
                                            "/storage/emulated/0/PhotoConverter/" + createFileName() + ".pdf"
                                        val pdfFile = File(filePath)

                                        val doc = Document()
                                        // The stream is opened before the try so that the catch
                                        // block can close it and delete the partial file.
                                        val fos = FileOutputStream(pdfFile)
                                        // Any exception (an image the PDF library can't read)
                                        // skips the PDF's entry and counter, as for the GIF, and
                                        // removes the unfinished file; pendingTasks is still
                                        // decremented below.
                                        try {
                                            // getInstance ties a writer for fos to doc, and
                                            // doc.open must follow before any image is added.
                                            PdfWriter.getInstance(doc, fos)
                                            doc.open()


                                            for (file in AppState.selectedImages) {
                                                // Each image is scaled to the text width. On OpenPDF's
                                                // default A4 page (595 pt wide, 36 pt margins) the
                                                // usable width is 523 pt, so a 1046-wide image is
                                                // drawn at 50%.
                                                val img = Image.getInstance(file.path)
                                                // scale the image to the page width between the margins
                                                img.scalePercent(
                                                    (doc.pageSize.width - doc.leftMargin() - doc.rightMargin() - 0) / img.width * 100
                                                )
                                                img.alignment = 5
                                                // Images are added in list order, so the document's
                                                // order follows AppState.selectedImages.
                                                doc.add(img)
                                            }
                                            AppState.convertedImages.add(
                                                FileData(
                                                    pdfFile.name, pdfFile.path,
                                                    pdfFile.path.substring(
                                                        pdfFile.path.indexOf(
                                                            ".",
                                                            ZERO_VALUE
                                                        ) + 1
                                                    ), null, false
                                                )
                                            )

                                            // doc.close completes the document; the PDF is counted
                                            // only after it returns.
                                            doc.close()

                                            synchronized(this@Converter) { completedCount++ }
                                            updateProgressText()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            fos.close()
                                            pdfFile.delete()
                                        }
                                        synchronized(this@Converter) { pendingTasks-- }
                                        postProgressUpdate(this@Converter)
                                    }
                                }
                            }


                            //for WEBP Extension
                            extensions[5].type -> {
                                if (extensions[5].isChecked) {
                                    synchronized(this) { pendingTasks++ }

                                    CoroutineScope(Dispatchers.IO).launch {
                                        ensureOutputDirectory()

                                        // The try wraps the whole loop, so an exception stops this
                                        // job's remaining images but still lets pendingTasks be
                                        // lowered below.
                                        try {
                                            for (file in AppState.selectedImages) {
                                                val stream: ByteArrayOutputStream =
                                                    ByteArrayOutputStream()

                                                val filePath =
                                                    "/storage/emulated/0/PhotoConverter/" + createFileName() + ".webp"
                                                val webpFile = File(filePath)
                                                webpFile.createNewFile()

                                                val bitmap = BitmapFactory.decodeFile(file.path)
                                                // Not an image: its empty file goes, and it is neither listed nor
                                                // counted.
                                                if (bitmap == null) {
                                                    webpFile.delete()
                                                    continue
                                                }
                                                // The WEBP bytes are compressed into memory and then
                                                // written over the empty file.
                                                bitmap.compress(
                                                    Bitmap.CompressFormat.WEBP,
                                                    100,
                                                    stream
                                                )
                                                val byteArray: ByteArray = stream.toByteArray()
                                                val webpFileOutputStream =
                                                    FileOutputStream(webpFile, false)
                                                webpFileOutputStream.write(
                                                    byteArray,
                                                    ZERO_VALUE,
                                                    byteArray.size
                                                )

                                                webpFileOutputStream.flush()
                                                webpFileOutputStream.close()

                                                Log.e(
                                                    "image_",
                                                    "webp " + file.name + " " + extensions[0].type
                                                )

                                                AppState.convertedImages.add(
                                                    FileData(
                                                        webpFile.name, webpFile.path,
                                                        webpFile.path.substring(
                                                            webpFile.path.indexOf(
                                                                ".",
                                                                ZERO_VALUE
                                                            ) + 1
                                                        ), bitmap, file.selected
                                                    )
                                                )
                                                synchronized(this@Converter) { completedCount++ }
                                                updateProgressText()
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        synchronized(this@Converter) { pendingTasks-- }
                                        postProgressUpdate(this@Converter)
                                    }
                                }
                            }
                        }

                    }
                    // Converter mode ends here, so the resize job below runs only when
                    // convertMode is false.
                    return

                }
                // The resize job: a single coroutine for all images, not counted in pendingTasks.
                // It writes each image scaled by the spinner's percentage, in a format chosen from
                // the source's own extension.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Replaces the total worked out in saveItem, since resizing writes one
                        // file per selected image that decodes.
                        totalCount = AppState.selectedImages.size
                        ensureOutputDirectory()
                        for (
                        file in AppState.selectedImages
                        ) {
                            // A file that doesn't decode is skipped, and the rest go on.
                            val bmpOriginal: Bitmap = BitmapFactory.decodeFile(file.path) ?: continue
                            // The new size is original * (position + 1) / 100 with integer
                            // division. A 1000 x 750 image at position 49 (50%) becomes 500 x 375.
                            // At 1%, a side under 100 pixels would round down to 0; it keeps 1.
                            val bitmap =
                                Bitmap.createScaledBitmap(
                                    bmpOriginal,
                                    maxOf(1, (bmpOriginal.width * (findViewById<Spinner>(R.id.spinnerResize).selectedItemPosition + 1)) / 100),
                                    maxOf(1, (bmpOriginal.height * (findViewById<Spinner>(R.id.spinnerResize).selectedItemPosition + 1)) / 100),
                                    false
                                )
                            // The scaled copy, made without bilinear filtering because
                            // createScaledBitmap received false, is compressed into memory before
                            // any file exists.
                            val stream: ByteArrayOutputStream =
                                ByteArrayOutputStream()
                            val filePath:String
                            // The match is exact and case-sensitive. "png" stays PNG, "jpg" stays
                            // JPEG under a .jpg name, and anything else, such as "PNG" or "webp",
                            // is written as JPEG under a .jpeg name.
                            if (file.extension == "png") {
                                filePath = "/storage/emulated/0/PhotoConverter/" + createFileName() + ".png"
                                // PNG ignores the quality argument; in the JPEG branches 100 is
                                // the highest quality.
                                bitmap.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100,
                                    stream
                                )
                            } else if (file.extension == "jpg") {
                                filePath = "/storage/emulated/0/PhotoConverter/" + createFileName() + ".jpg"
                                bitmap.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    100,
                                    stream
                                )
                            } else {
                                filePath = "/storage/emulated/0/PhotoConverter/" + createFileName() + ".jpeg"
                                bitmap.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    100,
                                    stream
                                )
                            }


                            val outputFile = File(filePath)

                            // Unlike in the converter jobs, the file is created only after
                            // decoding and compressing succeed, so an image that fails to decode
                            // never leaves an empty file.
                            outputFile.createNewFile()

                            val byteArray: ByteArray = stream.toByteArray()
                            val jpegFileOutputStream =
                                FileOutputStream(outputFile, false)
                            jpegFileOutputStream.write(
                                byteArray,
                                ZERO_VALUE,
                                byteArray.size
                            )

                            jpegFileOutputStream.flush()
                            jpegFileOutputStream.close()

                            // The entry keeps bmpOriginal, the unscaled bitmap, and not the scaled
                            // one that was written.
                            AppState.convertedImages.add(
                                FileData(
                                    outputFile.name, outputFile.path,
                                    outputFile.path.substring(
                                        outputFile.path.indexOf(
                                            ".",
                                            ZERO_VALUE
                                        ) + 1
                                    ), bmpOriginal, file.selected
                                )
                            )
                            // Counted once its file is written, as in converter mode.
                            synchronized(this@Converter) { completedCount += 1 }
                            updateProgressText()

                            Log.e(
                                "image_",
                                "resize jpeg " + file.name + " " + extensions[0].type
                            )
                        }
                    } catch (e: Exception) {
                        // An exception ends the rest of the loop, and postProgressUpdate below
                        // still runs.
                        e.printStackTrace()

                    }
                    // Posted once for the whole resize job; pendingTasks is not touched in this
                    // mode.
                    postProgressUpdate(this@Converter)
                }

            }

            R.id.lottieLayout -> {
            }
        }
    }


    /**
     * Builds a complete GIF in memory, with each decodable selected image as one frame, by driving
     * the GifEncoder's fields and helpers directly. It writes the header, then a screen descriptor
     * and global palette from the first frame, then for each frame a control extension, image
     * descriptor, optional local palette and pixels, and finally the trailer. Images that fail to
     * decode are skipped. If writing the header fails, no frames are added.
     */
    fun encodeGif(): ByteArray {


        val bos = ByteArrayOutputStream()
        val gifEncoder = GifEncoder()
        gifEncoder.out = bos
        // started records whether the header was written; frames and the trailer are written only
        // while it is true.
        var started = false
        try {
            // The six-byte signature and version that open every file this method produces.
            gifEncoder.writeString("GIF89a")
            started = true
        } catch (io: IOException) {
        }
        gifEncoder.started = started

        for (file in AppState.selectedImages) {
            val image = BitmapFactory.decodeFile(file.path)
            if (image != null && gifEncoder.started) {
                try {
                    // The canvas size comes from the first image that decodes and then stays
                    // fixed. Every later frame's descriptor uses the same width and height, so an
                    // 800 x 600 first image sets an 800 x 600 canvas for all frames.
                    if (!gifEncoder.sizeSet) {
                        val width = image.width
                        val height = image.height
                        gifEncoder.width = width
                        gifEncoder.height = height
                        // The fallbacks of 320 and 240 apply only to a side below 1.
                        if (gifEncoder.width < 1) gifEncoder.width = 320
                        if (gifEncoder.height < 1) gifEncoder.height = 240
                        gifEncoder.sizeSet = true
                    }
                    // Recycling the previous frame's bitmap before replacing it frees that
                    // bitmap's pixel memory as each frame moves on.
                    if (gifEncoder.image != null) {
                        // previous frame
                        gifEncoder.image!!.recycle()
                    }
                    gifEncoder.image = image
                    // Every frame sets image first, then calls getImagePixels and analyzePixels,
                    // and only after that writes its palette and pixels.
                    gifEncoder.getImagePixels()
                    gifEncoder.analyzePixels()
                    // Only the first frame writes the logical screen descriptor and the global
                    // color table, straight after the header as the GIF layout requires. Later
                    // frames carry a local table instead.
                    if (gifEncoder.firstFrame) {
                        gifEncoder.writeShort(gifEncoder.width) // logical screen descriptor
                        gifEncoder.writeShort(gifEncoder.height)
                        // The descriptor's packed byte: 0xf0 sets the global-table flag and the
                        // highest color resolution, and colorDepth fills the low three bits. Those
                        // bits give the table size as 2 to the power of colorDepth + 1.
                        gifEncoder.out!!.write(0xf0 or gifEncoder.colorDepth)
                        gifEncoder.out!!.write(0) // background color index
                        gifEncoder.out!!.write(0) // pixel aspect
                        gifEncoder.writePalette() // global color table

                    }

                    // use GCE for transparency or for frame delay.
                    gifEncoder.out!!.write(0x21) // GCE Introducer = 33 (21)
                    gifEncoder.out!!.write(0xf9) // Graphic control label = 249 (f9)
                    gifEncoder.out!!.write(0x04) // block size = 4 bytes

                    gifEncoder.out!!.write(0) // disposal method, No Trans


                    // GIF delays are counted in hundredths of a second, so 0 asks for no pause
                    // between frames.
                    gifEncoder.writeShort(0) // frame delay
                    gifEncoder.out!!.write(0) // transparent color index

                    gifEncoder.out!!.write(0x00) // block terminator
                    gifEncoder.out!!.write(0x2c) // image separator
                    // Every frame is placed at left 0 and top 0 and spans the full canvas.
                    gifEncoder.writeShort(0)
                    gifEncoder.writeShort(0)
                    gifEncoder.writeShort(gifEncoder.width)
                    gifEncoder.writeShort(gifEncoder.height)
                    // The descriptor's packed byte is 0 for the first frame, which uses the global
                    // table. For later frames it is 0x80 or colorDepth, which sets the local-table
                    // flag and size, so the writePalette call below must follow.
                    if (gifEncoder.firstFrame) gifEncoder.out!!.write(0) else
                        gifEncoder.out!!.write(0x80 or gifEncoder.colorDepth)

                    // Write Local Color table
                    if (!gifEncoder.firstFrame) gifEncoder.writePalette()

                    gifEncoder.writePixels()
                    // Reached only if no IOException was thrown, so a frame that fails midway
                    // leaves firstFrame unchanged.
                    gifEncoder.firstFrame = false
                } catch (e: IOException) {

                }
            }

        }
        // The 0x3b trailer closes the GIF data, and the encoder's fields are then cleared back to
        // their starting values.
        if (gifEncoder.started) {
            gifEncoder.started = false
            try {
                gifEncoder.out!!.write(0x3b) // GIF trailer
                gifEncoder.out!!.flush()
            } catch (e: IOException) {

            }
            gifEncoder.out = null
            gifEncoder.image = null
            gifEncoder.indexedPixels = null
            gifEncoder.colorTab = null
            gifEncoder.usedEntry = null
            gifEncoder.firstFrame = true
        }
        // bos is a ByteArrayOutputStream, so nothing in this method touches the disk; the caller
        // writes the returned bytes.
        return bos.toByteArray()
    }

    /**
     * Returns seventeen digits: day, month, year, hour on the 12-hour clock, minutes, seconds and
     * milliseconds. Locale.ENGLISH keeps the digits ASCII under any device locale.
     */
    @SuppressLint("SimpleDateFormat")
    private fun createFileName(): String {
        return SimpleDateFormat("ddMMyyyyhhmmssSSS", Locale.ENGLISH).format(Date())

    }

    /**
     * Creates the fixed output directory, together with any missing parents, when it is absent.
     * The result of mkdirs is only logged and not acted on. Every job calls this before it creates
     * its first file.
     */
    private fun ensureOutputDirectory() {
        val fileDir = File("/storage/emulated/0/PhotoConverter")
        if (!fileDir.exists()) {
            val value = fileDir.mkdirs()
            Log.e("image_", "$value value")
        }
    }

    /**
     * Handles the cross on a carousel item, where position indexes AppState.selectedImages.
     * Matching allImages entries are unselected by path, the tapped entry is removed, and the
     * activity closes once none remain. Any exception, such as a position outside the list, is
     * caught and printed, and the lists stay as they were at that point.
     */
    override fun onCrossClick(position: Int) {
        try {
            if (AppState.selectedImages.isNotEmpty() && AppState.allImages.isNotEmpty()) {
                for (i in AppState.allImages.indices) {
                    // Clears the flag on every allImages entry with the same path before removal,
                    // while position still refers to the tapped item.
                    if (AppState.allImages[i].path == AppState.selectedImages[position].path) {
                        AppState.allImages[i].selected = false
                    }
                }
            }
            // remove takes out the first element equal to the one at position.
            AppState.selectedImages.remove(
                AppState.selectedImages[position]
            )
            // With nothing left the screen closes; otherwise the carousel redraws without the
            // removed image.
            if (AppState.selectedImages.isEmpty()) {
                finish()
            } else {
                converterAdaptor.notifyDataSetChanged()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the new check state in the shared extensions entry that saveItem reads, then redraws
     * the whole grid.
     */
    override fun onCheckChanged(isChecked: Boolean, pos: Int) {
        extensions[pos].isChecked = isChecked
        extensionsAdaptor.notifyDataSetChanged()
    }

    /**
     * The background jobs can call this because the text change is posted to the main thread. The
     * counters are read when the posted block runs, so the text shows their values at that moment,
     * for example "3 / 9".
     */
    @SuppressLint("SetTextI18n")
    private fun updateProgressText() {
        runOnUiThread {
            findViewById<TextView>(R.id.progress).text = "$completedCount / $totalCount"
        }
    }

    /**
     * Restores the panel that matches AppState.convertMode each time the activity comes to the
     * front, including just after onCreate.
     */
    override fun onResume() {
        super.onResume()
        if (AppState.convertMode) {
            showConverterPanel()
        } else {
            showResizePanel()
        }
    }

    /**
     * Back closes the activity directly through finish.
     */
    override fun onBackPressed() {
        finish()
    }

}
