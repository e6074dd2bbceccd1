/*
 * Tests the image-picking flow. SelectImageOneTime opens a picker dialog: its camera button starts
 * a capture and its gallery button starts Gallery. A successful capture or a gallery selection
 * then starts Converter with AppState.selectedImages. The helpers chain together: source registers
 * MediaStoreStub under the "media" authority and sets up the screen, picker clicks createImage and
 * returns the dialog, and gallery follows the started intent into a Gallery it steps through its
 * lifecycle by hand. Tests share state through the static AppState lists and the files written
 * under AppRule.STORAGE.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import static com.bramerel.converter.image.resize.imageconverter.AppRule.STORAGE;
import static com.bramerel.converter.image.resize.imageconverter.AppRule.idle;
import static com.bramerel.converter.image.resize.imageconverter.AppRule.image;
import static com.bramerel.converter.image.resize.imageconverter.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.AppRule;
import com.bramerel.converter.image.resize.imageconverter.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import app.adapter.ImageGalleryAdapter;
import app.files.model.FileData;
import app.host.MediaStoreStub;
import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class PickImagesTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * The provider is registered before the activity is built because setup() runs create through
     * resume, and the camera path works through the resolver's "media" authority.
     */
    private SelectImageOneTime source() {
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        return Robolectric.buildActivity(SelectImageOneTime.class).setup().get();
    }

    /**
     * The latest shown dialog is taken as the picker, so it must be fetched right after the click
     * that showed it.
     */
    private static Dialog picker(SelectImageOneTime source) {
        source.findViewById(R.id.createImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Opens the Gallery from the picker dialog and waits until its grid shows that many cells. */
    private Gallery gallery(int cells) throws InterruptedException {
        SelectImageOneTime source = source();
        Dialog dialog = picker(source);
        dialog.findViewById(R.id.galleryButton).performClick();
        // Choosing the gallery closes the picker before Gallery is started.
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(source).getNextStartedActivity();
        assertEquals(Gallery.class.getName(), intent.getComponent().getClassName());
        // Only create() runs here, so the adapter set in onCreate can be captured before the later
        // lifecycle steps and the load's answer replace it.
        ActivityController<Gallery> controller = Robolectric.buildActivity(Gallery.class, intent).create();
        Gallery gallery = controller.get();
        // The load's answer waits on the main looper, so this is still the adapter onCreate set.
        ImageGalleryAdapter shown = gallery.adapter;
        // Resuming and making the activity visible lets the RecyclerView lay out children, which
        // getChildCount counts.
        controller.start().postCreate(null).resume().visible();
        // With cells 0 a load that finds nothing may keep the first adapter, so the wait only
        // checks that the grid has no children. Otherwise it also requires a replaced adapter:
        // gallery(2) returns once a new adapter shows two cells.
        RecyclerView grid = gallery.findViewById(R.id.galleryRecyclerView);
        // A load that found images sets a new adapter.
        waitFor(() -> (cells == 0 || grid.getAdapter() != shown) && grid.getChildCount() == cells);
        return gallery;
    }

    /**
     * The index counts attached child views, which matches the adapter position only while every
     * item has a laid-out cell.
     */
    private static View cell(Gallery gallery, int index) {
        return ((RecyclerView) gallery.findViewById(R.id.galleryRecyclerView)).getChildAt(index);
    }

    /**
     * idle() lets work posted by the click run before the caller checks marks or the label.
     */
    private static void tap(Gallery gallery, int index) {
        cell(gallery, index).findViewById(R.id.roundedImage).performClick();
        idle();
    }

    /**
     * A cell reads as selected only when isChecked is VISIBLE; GONE and INVISIBLE both read as
     * unselected.
     */
    private static boolean checked(Gallery gallery, int index) {
        return cell(gallery, index).findViewById(R.id.isChecked).getVisibility() == View.VISIBLE;
    }

    private static String label(Gallery gallery) {
        return ((TextView) gallery.findViewById(R.id.saveItem)).getText().toString();
    }

    @Test
    public void cameraPhotoBecomesTheOnlySelectionAndOpensConverter() throws Exception {
        // An older selection is seeded so the test can see the capture replace it rather than add
        // to it.
        AppState.selectedImages.add(new FileData("old", "/old.jpg", "jpg", null, true));
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        // The controller is kept so the screen can be recreated before the result arrives.
        ActivityController<SelectImageOneTime> controller = Robolectric.buildActivity(SelectImageOneTime.class).setup();
        SelectImageOneTime source = controller.get();
        picker(source).findViewById(R.id.cameraButton).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(source).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture must be started for a result with request code 100, and receiveResult below
        // finds that request by its intent.
        assertEquals(100, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path;
        // The EXTRA_OUTPUT uri must already have a MediaStore row whose DATA column gives the path
        // the photo is later found at.
        try (Cursor row = source.getContentResolver().query(output, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            path = row.getString(0);
        }

        // The camera app writes the photo into the row and answers.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (OutputStream out = source.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The system may recreate the screen while the camera app is in front.
        source = controller.recreate().get();
        // The result reaches the recreated instance, so the screen must find the photo without
        // fields set before recreation.
        shadowOf(source).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(Converter.class.getName(), shadowOf(source).getNextStartedActivity().getComponent().getClassName());
        // One entry, holding the photo's path, shows the seeded "old" image was cleared.
        assertEquals(1, AppState.selectedImages.size());
        FileData taken = AppState.selectedImages.get(0);
        assertEquals(path, taken.path);
        assertTrue(new File(path).isFile());
        // The 400x300 photo gets a 120x120 thumbnail, so the thumbnail does not keep the photo's
        // aspect ratio.
        assertEquals(120, taken.thumbnail.getWidth());
        assertEquals(120, taken.thumbnail.getHeight());
    }

    @Test
    public void backOrACancelledOrFailedCaptureClosesTheSourceScreen() {
        SelectImageOneTime source = source();
        source.findViewById(R.id.backButton).performClick();
        assertTrue(source.isFinishing());

        source = source();
        picker(source).findViewById(R.id.cameraButton).performClick();
        // The started capture intent is what receiveResult uses to match the pending request.
        Intent capture = shadowOf(source).getNextStartedActivity();
        shadowOf(source).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(source.isFinishing());
        // A cancelled capture starts nothing and leaves the selection empty.
        assertNull(shadowOf(source).getNextStartedActivity());
        assertTrue(AppState.selectedImages.isEmpty());

        // A MediaStore that gives no row for the photo: nothing to read, so the capture failed.
        Robolectric.setupContentProvider(NoRowMediaStore.class, "media");
        // The screen is built directly because source() would register MediaStoreStub again over
        // NoRowMediaStore.
        source = Robolectric.buildActivity(SelectImageOneTime.class).setup().get();
        picker(source).findViewById(R.id.cameraButton).performClick();
        shadowOf(source).receiveResult(shadowOf(source).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(source.isFinishing());
        assertNull(shadowOf(source).getNextStartedActivity());
    }

    /**
     * Registered under the same "media" authority, it makes insert return null, so the capture has
     * no output row.
     */
    public static class NoRowMediaStore extends MediaStoreStub {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void galleryListsTheImagesOfTheTreeAndOpensConverterWithTheSelection() throws Exception {
        // Images sit at the top and in nested folders beside a text file, so the scan must descend
        // into subfolders and skip the non-image, giving 2 cells.
        image(new File(STORAGE, "a.png"), 300, 200, Color.RED, Bitmap.CompressFormat.PNG);
        image(new File(STORAGE, "b/c/d.png"), 50, 90, Color.BLUE, Bitmap.CompressFormat.PNG);
        new FileOutputStream(new File(STORAGE, "b/notes.txt")).close();
        Gallery gallery = gallery(2);
        assertEquals(2, gallery.adapter.getItemCount());
        // Colours are checked by position, so the grid must list a.png before b/c/d.png.
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            // (60, 60) is the middle of the 120x120 thumbnail.
            Bitmap thumbnail = ((BitmapDrawable) ((ImageView) cell(gallery, i).findViewById(R.id.roundedImage)).getDrawable()).getBitmap();
            assertEquals(120, thumbnail.getWidth());
            assertEquals(120, thumbnail.getHeight());
            assertEquals(colours[i], thumbnail.getPixel(60, 60));
        }

        tap(gallery, 1);
        assertTrue(checked(gallery, 1));
        assertEquals(gallery.getString(R.string.totalItems, 1), label(gallery));
        // totalImageSelect hands the selection to Converter.
        gallery.findViewById(R.id.totalImageSelect).performClick();
        assertEquals(Converter.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AppState.selectedImages.size());
        assertEquals(new File(STORAGE, "b/c/d.png").getPath(), AppState.selectedImages.get(0).path);
    }

    @Test
    public void tapsKeepSelectionAndCountInStepAndBackClearsThem() throws Exception {
        image("x.jpg", 40, 40);
        image("y.jpg", 40, 40);
        image("z.jpg", 40, 40);
        Gallery gallery = gallery(3);
        // Taps on 0, 2 and 0 toggle cell 0 on and off again, so only cell 2 stays selected.
        tap(gallery, 0);
        tap(gallery, 2);
        tap(gallery, 0);
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(checked(gallery, 0), checked(gallery, 1), checked(gallery, 2)));
        // The selection must equal a one-item list holding allImages' third entry.
        assertEquals(Arrays.asList(AppState.allImages.get(2)), AppState.selectedImages);
        assertEquals(gallery.getString(R.string.totalItems, 1), label(gallery));
        tap(gallery, 2);
        assertTrue(AppState.selectedImages.isEmpty());
        assertEquals(gallery.getString(R.string.totalItems, 0), label(gallery));

        tap(gallery, 1);
        tap(gallery, 2);
        // Back with two selections must finish the screen and clear the selected flag on every
        // image.
        gallery.findViewById(R.id.backButton).performClick();
        assertTrue(gallery.isFinishing());
        for (FileData image : AppState.allImages) {
            assertFalse(image.selected);
        }
    }

    @Test
    public void reopenedGalleryListsNoImageTwice() throws Exception {
        image("p.jpg", 40, 40);
        image("q/r.png", 40, 40);
        // The first opening fills AppState.allImages; the second must not append the same files
        // again.
        gallery(2);
        Gallery again = gallery(2);
        assertEquals(2, AppState.allImages.size());
        assertEquals(2, again.adapter.getItemCount());
    }

    @Test
    public void treeWithoutImagesGivesAnEmptyGridAndNextOnlyToasts() throws Exception {
        // Empty folders and a text file give a tree with no images.
        new File(STORAGE, "empty/deeper").mkdirs();
        new FileOutputStream(new File(STORAGE, "empty/readme.txt")).close();
        Gallery gallery = gallery(0);
        // gallery(0) can return before the load ends because zero children already holds at the
        // start, so the sleep and idle give the load time to finish before the empty checks.
        Thread.sleep(300);
        idle();
        assertTrue(AppState.allImages.isEmpty());
        assertEquals(0, gallery.adapter.getItemCount());
        assertEquals(gallery.getString(R.string.totalItems, 0), label(gallery));
        // With nothing selected, totalImageSelect shows a toast and starts no activity.
        gallery.findViewById(R.id.totalImageSelect).performClick();
        assertEquals("select image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
