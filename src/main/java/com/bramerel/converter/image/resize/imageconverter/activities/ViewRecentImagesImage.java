/*
 * Displays one converted file, picked by its index in the shared AppState.instance.convertedImages
 * list. A file whose extension is exactly "pdf" goes to the PDF viewer; anything else is loaded
 * with Glide into the zoomable image view, and the other viewer is hidden. onCreate must run
 * first, since it sets the layout, reads the index and fills imageFile. onOptionClick then rotates
 * whichever viewer onCreate left visible, or shares the entry at the same index. Every view lookup
 * goes through findCachedView, so repeated lookups of one id return the same object.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.jsibbold.zoomage.ZoomageView;
import com.bramerel.converter.image.resize.imageconverter.R;
import app.manager.AdManager;
import com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom.OneMoreFabMenu;
import app.files.model.FileData;
import app.state.AppState;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one entry of AppState.instance.convertedImages, either as a zoomable image or as a PDF. The
 * floating menu offers rotate left, rotate right and share.
 */
public final class ViewRecentImagesImage extends AppCompatActivity implements OneMoreFabMenu.OptionsClick {

    /**
     * Position in convertedImages read from the intent; sharing in onOptionClick reads the list
     * again at this position.
     */
    public int imageIndex;
    /**
     * Set in onCreate only when the list has entries, and null otherwise.
     */
    public File imageFile;
    /**
     * Raw map from Integer view id to View, created on first use by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Must come before any findCachedView call, because views are looked up in this layout.
        setContentView(R.layout.activity_view_recent_images_image);

        FrameLayout adContainer = (FrameLayout) findCachedView(R.id.adViewContainer);
        // Throws NullPointerException naming the view when the layout lacks it, so a missing view
        // fails here and not at first use.
        Intrinsics.checkNotNullExpressionValue(adContainer, "adViewContainer");

        AdManager.loadBanner(this, adContainer);


        OneMoreFabMenu oneMoreFabMenu = (OneMoreFabMenu) findCachedView(R.id.fab_recent);
        Intrinsics.checkNotNullExpressionValue(oneMoreFabMenu, "fab_recent");
        // The menu is shown even when the list is empty, so its options can be tapped with no file
        // loaded.
        oneMoreFabMenu.setVisibility(View.VISIBLE);

        // This must be a valid index into convertedImages. It defaults to 0 when the extra is absent,
        // and get() throws IndexOutOfBoundsException for an index past the end.
        imageIndex = getIntent().getIntExtra("savedImageIndex", 0);

        if (getIntent().getStringExtra("savedImageIndex") != null) {
            String.valueOf(getIntent().getStringExtra("savedImageIndex"));
        }

        ArrayList<FileData> imagesList = AppState.instance.convertedImages;

        // With an empty list, imageFile stays null and neither viewer is touched; only the menu
        // and back button are wired below.
        if (imagesList.size() > 0) {
            imageFile = new File(imagesList.get(imageIndex).path);

            // Intrinsics.areEqual is a null-safe equals and the match is case-sensitive, so "PDF"
            // or a null extension falls into this image branch.
            if (!Intrinsics.areEqual(imagesList.get(imageIndex).extension, "pdf")) {
                // set viewImage source to imageView
                ImageView progressView = (ImageView) findCachedView(R.id.progressView);
                Intrinsics.checkNotNullExpressionValue(progressView, "progressView");
                progressView.setVisibility(View.VISIBLE);

                ZoomageView viewImage = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage, "viewImage");
                viewImage.setVisibility(View.VISIBLE);

                RelativeLayout pdfView = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView, "pdfView");
                pdfView.setVisibility(View.GONE);

                RequestManager mRequestManager = Glide.with(this);

                // Glide loads the file off the main thread and sets it into the zoomable view when
                // ready; the lookup returns the same cached view made visible above.
                mRequestManager.load(imageFile).into((ZoomageView) findCachedView(R.id.viewImage));
            } else if (Intrinsics.areEqual(imagesList.get(imageIndex).extension, "pdf")) {
                // set to pdfView
                ImageView progressView = (ImageView) findCachedView(R.id.progressView);
                Intrinsics.checkNotNullExpressionValue(progressView, "progressView");
                progressView.setVisibility(View.GONE);

                ZoomageView viewImage = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage, "viewImage");
                viewImage.setVisibility(View.GONE);

                RelativeLayout pdfView = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView, "pdfView");
                pdfView.setVisibility(View.VISIBLE);

                PDFView pdfView1 = (PDFView) findCachedView(R.id.pdfView);
                // Configurator is an inner class of PDFView, so it is created on the view
                // instance; its fields are assigned directly and nothing is shown until load().
                PDFView.Configurator configurator = pdfView1.new Configurator(new FileSource(imageFile));
                configurator.enableSwipe = true;
                configurator.swipeHorizontal = false;
                configurator.enableDoubletap = true;
                configurator.defaultPage = 0;
                configurator.annotationRendering = false;
                configurator.password = null;
                configurator.scrollHandle = null;
                configurator.antialiasing = true;
                configurator.spacing = -4;
                configurator.load();
            }

        }

        ((OneMoreFabMenu) findCachedView(R.id.fab_recent)).setOptionsClick(this);
        ((ImageView) findCachedView(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Closes this screen without changing convertedImages.
                ViewRecentImagesImage.this.finish();
            }
        });

    }

    @Override
    public void onOptionClick(Integer optionId) {
        // optionId is boxed, so the null check keeps the comparison with the int id from unboxing
        // null.
        if (optionId != null && optionId == R.id.rightRotate_recent_image) {

            RelativeLayout pdfView = (PDFView) findCachedView(R.id.pdfView);
            Intrinsics.checkNotNullExpressionValue(pdfView, "pdfView");
            // The PDF view is visible only when a PDF was opened, so the visible viewer is the one
            // that turns.
            if (pdfView.getVisibility() == View.VISIBLE) {
                PDFView pdfView1 = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView1, "pdfView");
                PDFView pdfView2 = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView2, "pdfView");
                // Both lookups return the same cached PDFView, so this adds 90 degrees to its
                // current rotation: 0 becomes 90, then 180.
                pdfView1.setRotation(pdfView2.getRotation() + 90.0F);
            } else {
                ImageView viewImage1 = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage1, "viewImage");
                ImageView viewImage2 = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage2, "viewImage");
                viewImage1.setRotation(viewImage2.getRotation() + 90.0F);
            }
        } else if ((optionId != null && optionId == R.id.leftRotate_recent_image)) {

            RelativeLayout pdfView = (PDFView) findCachedView(R.id.pdfView);
            Intrinsics.checkNotNullExpressionValue(pdfView, "pdfView");
            if (pdfView.getVisibility() == View.VISIBLE) {
                PDFView pdfView1 = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView1, "pdfView");
                PDFView pdfView2 = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView2, "pdfView");
                // Subtracts 90 degrees without wrapping: from 0, two left taps give -180, and a
                // right tap then a left tap returns to 0.
                pdfView1.setRotation(pdfView2.getRotation() - 90.0F);
            } else {
                ImageView viewImage1 = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage1, "viewImage");
                ImageView viewImage2 = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage2, "viewImage");
                viewImage1.setRotation(viewImage2.getRotation() - 90.0F);
            }
        } else if (optionId != null && optionId == R.id.share_recent_image) {
            ArrayList<FileData> recentImages = AppState.instance.convertedImages;
            // The entry is read again at imageIndex; with an empty list get() throws
            // IndexOutOfBoundsException.
            final FileData fileData = recentImages.get(imageIndex);
            AppState.instance.shareImage(fileData.path, this);
        }

    }

    // Looks views up once and caches them by id
    public View findCachedView(int n) {
        // The map is created lazily, so the first lookup of any id allocates it.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(Integer.valueOf(n));
        // A miss is stored as a null value that reads back as null, so an id not found is searched
        // again on every call. A found view is served from the map afterwards, as with the second
        // pdfView lookup in onOptionClick.
        if (view == null) {
            view = findViewById(n);
            viewCache.put(n, view);
        }

        return view;
    }


}
