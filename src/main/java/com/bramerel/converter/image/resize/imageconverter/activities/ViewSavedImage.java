/*
 * Shows one entry of the shared AppState.instance.savedImages list, chosen by the intent's index.
 * The entry opens in a PDF viewer when its extension is exactly "pdf", and otherwise in a zoomable
 * image view filled by Glide. A floating menu that reports taps to this activity rotates the
 * visible viewer, shares the file, deletes it, or opens a RenameDialog that gets this activity as
 * its listener, so onRenamed renames the file on disk. imageIndex and imageFile, set in onCreate,
 * are the state every action works on: delete removes both the entry and the file, and rename
 * replaces the entry and imageFile. Both actions set AppState.needsRefresh, which onCreate clears
 * on opening.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.jsibbold.zoomage.ZoomageView;
import com.bramerel.converter.image.resize.imageconverter.R;
import app.manager.AdManager;
import app.dialog.RenameDialog;
import com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom.OneMoreFabMenu;
import app.files.model.FileData;
import app.state.AppState;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ViewSavedImage extends AppCompatActivity implements RenameDialog.RenameListener, OneMoreFabMenu.OptionsClick {

    /**
     * Index into savedImages from the intent, defaulting to 0; edit, share, delete and onRenamed
     * all read the list at this position.
     */
    public int imageIndex;
    /**
     * The file behind the entry, null when the list was empty in onCreate; delete checks it before
     * removing anything from disk.
     */
    public File imageFile;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Precedes every findCachedView call, since views are looked up in this layout.
        setContentView(R.layout.activity_view_saved_image);

        FrameLayout adContainer = (FrameLayout) findCachedView(R.id.adViewContainer);
        Intrinsics.checkNotNullExpressionValue(adContainer, "adViewContainer");

        AdManager.loadBanner(this, adContainer);

        // Clears the shared refresh flag on opening; delete and onRenamed set it to true again
        // after changing the list.
        AppState.needsRefresh = false;
        imageIndex = getIntent().getIntExtra("savedImageIndex", 0);

        ArrayList<FileData> savedImages = AppState.instance.savedImages;
        // The menu is made visible only inside this check, though it still gets this activity as
        // its listener when the list is empty.
        if (savedImages.size() > 0) {

            OneMoreFabMenu oneMoreFabMenu = (OneMoreFabMenu) findCachedView(R.id.fab);
            Intrinsics.checkNotNullExpressionValue(oneMoreFabMenu, "fab");
            oneMoreFabMenu.setVisibility(View.VISIBLE);

            imageFile = new File(savedImages.get(imageIndex).path);
            // Only the exact lowercase "pdf" selects the PDF branch; "PDF" or a null extension is
            // treated as an image.
            if (!Intrinsics.areEqual(savedImages.get(imageIndex).extension, "pdf")) {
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

                // Glide decodes the file asynchronously into the cached zoomable view that was
                // made visible above.
                mRequestManager.load(imageFile).into((ZoomageView) findCachedView(R.id.viewImage));
            } else if (Intrinsics.areEqual(savedImages.get(imageIndex).extension, "pdf")) {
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
                // Configurator is PDFView's inner class, built on this view from a FileSource; its
                // fields are assigned directly and load() starts showing the document.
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

        ((OneMoreFabMenu) findCachedView(R.id.fab)).setOptionsClick(this);
        ((ImageView) findCachedView(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Leaves without touching savedImages or the refresh flag.
                ViewSavedImage.this.finish();
            }
        });

    }

    @Override
    public void onOptionClick(Integer optionId) {
        if (optionId != null && optionId == R.id.rightRotate) {

            RelativeLayout pdfView = (PDFView) findCachedView(R.id.pdfView);
            Intrinsics.checkNotNullExpressionValue(pdfView, "pdfView");
            // Rotation adds 90 degrees per tap without wrapping, so four taps give 360.
            if (pdfView.getVisibility() == View.VISIBLE) {
                PDFView pdfView1 = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView1, "pdfView");
                PDFView pdfView2 = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView2, "pdfView");
                // The PDF view is visible only after onCreate's pdf branch, so this turns the
                // document; both lookups return the one cached PDFView.
                pdfView1.setRotation(pdfView2.getRotation() + 90.0F);
            } else {
                ImageView viewImage1 = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage1, "viewImage");
                ImageView viewImage2 = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage2, "viewImage");
                viewImage1.setRotation(viewImage2.getRotation() + 90.0F);
            }
        } else if ((optionId != null && optionId == R.id.leftRotate)) {

            RelativeLayout pdfView = (PDFView) findCachedView(R.id.pdfView);
            Intrinsics.checkNotNullExpressionValue(pdfView, "pdfView");
            if (pdfView.getVisibility() == View.VISIBLE) {
                PDFView pdfView1 = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView1, "pdfView");
                PDFView pdfView2 = (PDFView) findCachedView(R.id.pdfView);
                Intrinsics.checkNotNullExpressionValue(pdfView2, "pdfView");
                // Subtracts 90 from the current rotation, so a right tap followed by a left tap
                // returns the view to where it was.
                pdfView1.setRotation(pdfView2.getRotation() - 90.0F);
            } else {
                ImageView viewImage1 = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage1, "viewImage");
                ImageView viewImage2 = (ZoomageView) findCachedView(R.id.viewImage);
                Intrinsics.checkNotNullExpressionValue(viewImage2, "viewImage");
                viewImage1.setRotation(viewImage2.getRotation() - 90.0F);
            }
        } else if ((optionId != null && optionId == R.id.edit)) {
            // Any exception here, including an index past the end, is printed and the dialog is
            // not shown.
            try {
                ArrayList<FileData> savedImages = AppState.instance.savedImages;
                String imageName = savedImages.get(imageIndex).name;
                // This activity is passed as the rename listener, which is how onRenamed receives
                // the typed name.
                RenameDialog renameDialog = new RenameDialog(this, imageName, this);
                // getWindow() can return null, which is why the window is checked for null before
                // it is used.
                Window window = renameDialog.getWindow();

                Intrinsics.checkNotNull(window);
                // A fully transparent ColorDrawable, so no window background is drawn
                // behind the dialog's own layout.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                renameDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (optionId != null && optionId == R.id.share) {
            ArrayList<FileData> savedImages = AppState.instance.savedImages;
            // Shares the path stored in the entry, which after a rename is the new path.
            final FileData fileData = savedImages.get(imageIndex);
            AppState.instance.shareImage(fileData.path, this);
        } else if ((optionId != null && optionId == R.id.delete)) {
            try {
                ArrayList<FileData> savedImages = AppState.instance.savedImages;
                // The entry leaves the list first; remove(int) shifts later entries down, e.g.
                // deleting index 2 of 5 leaves 4 entries with the old index 3 now at 2.
                savedImages.remove(imageIndex);

                File file = imageFile;
                // With imageFile null the entry is already removed, yet no toast shows and the
                // screen stays open.
                if (file != null) {
                    file.delete();
                    Toast.makeText(this, "Image is Deleted", Toast.LENGTH_SHORT).show();
                    AppState.instance.needsRefresh = true;
                    // Closes the screen, since imageIndex no longer refers to the displayed file.
                    finish();
                }
            } catch (Exception e) {
            }
        }

    }

    // Looks views up once and caches them by id
    public View findCachedView(int n) {
        // The cache is created on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(Integer.valueOf(n));
        // Only a non-null result is served from the cache afterwards; a missing id is searched
        // again on each call.
        if (view == null) {
            view = findViewById(n);
            viewCache.put(n, view);
        }

        return view;
    }

    @Override
    public void onRenamed(String name) {
        // Throws NullPointerException if the dialog passes a null name.
        Intrinsics.checkNotNullParameter(name, "name");
            try {
                ArrayList<FileData> savedImages = AppState.instance.savedImages;
                final String oldPath = savedImages.get(imageIndex).path;
                // The new path joins a fixed folder, the typed name and the entry's extension:
                // "trip" with extension "png" ends in trip.png, and typing "trip.png" gives
                // trip.png.png.
                String newPath = "/storage/emulated/0/PhotoConverter/" + name + "." + savedImages.get(imageIndex).extension;
                File oldFile = new File(oldPath);
                // Once the file on disk is renamed, the entry and imageFile follow it, so a later
                // rename, share or delete on this screen reaches the renamed file. needsRefresh is
                // set so the change can be noticed elsewhere.
                if (oldFile.renameTo(new File(newPath))) {
                    FileData entry = savedImages.get(imageIndex);
                    // FileData is rebuilt, not edited, keeping the extension, thumbnail and
                    // selected flag while the name and path change.
                    savedImages.set(imageIndex, new FileData(name, newPath, entry.extension, entry.thumbnail, entry.selected));
                    imageFile = new File(newPath);
                    AppState.instance.needsRefresh = true;
                    Toast.makeText(ViewSavedImage.this, "Name Changed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A failed renameTo returns false and changes nothing; only exceptions, such as an
                // index past the end, reach this print.
                e.printStackTrace();
            }
    }
}
