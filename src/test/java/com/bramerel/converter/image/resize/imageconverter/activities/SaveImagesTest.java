/*
 * Tests SaveImages, the list of the saved-output folder, and its ViewSavedImage viewer: the list's
 * thumbnails and ad row, and the viewer's rotation, sharing, renaming and deleting, after which
 * the list reloads. The list fills AppState.savedImages after the screen is set up, so open and
 * back wait on its size, and rows are found by name through names() rather than by fixed position.
 * The fields controller and saved hold the current list screen, so open must run before rows,
 * names, tap or back.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import static com.bramerel.converter.image.resize.imageconverter.AppRule.*;
import static com.bramerel.converter.image.resize.imageconverter.activities.RecentlyConvertedImagesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.AppRule;
import com.bramerel.converter.image.resize.imageconverter.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;

import app.manager.AdManager;
import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class SaveImagesTest {
    @Rule
    public final AppRule app = new AppRule();
    private ActivityController<SaveImages> controller;
    private SaveImages saved;

    /**
     * entries is the expected size of AppState.savedImages, which includes the ad row once there
     * are two or more files. Two images give 3, three files give 4, one file gives 1.
     */
    private void open(Intent intent, int entries) throws Exception {
        controller = Robolectric.buildActivity(SaveImages.class, intent).setup();
        saved = controller.get();
        waitFor(() -> AppState.savedImages.size() == entries);
    }

    /** Comes back to the list and waits until its rows show those names (the reload runs in the background). */
    private void back(Set<String> shown) throws Exception {
        // Pausing and resuming starts the reload. The wait compares names as a set because row
        // order is not asserted.
        controller.pause().resume();
        waitFor(() -> AppState.savedImages.size() == shown.size() && shown.equals(new HashSet<>(names())));
    }

    private RecyclerView rows() {
        return saved.findViewById(R.id.savedRecyclerView);
    }

    /**
     * A row with no imageNames view is the ad row and reads as "ad".
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows().getChildCount(); i++) {
            TextView name = rows().getChildAt(i).findViewById(R.id.imageNames);
            names.add(name == null ? "ad" : name.getText().toString());
        }
        return names;
    }

    /**
     * Each call clicks the row's mainCard and builds a new ViewSavedImage from the started intent.
     */
    private ViewSavedImage tap(String name) {
        rows().getChildAt(names().indexOf(name)).findViewById(R.id.mainCard).performClick();
        Intent intent = shadowOf(saved).getNextStartedActivity();
        assertEquals(ViewSavedImage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ViewSavedImage.class, intent).setup().get();
    }

    private int thumbnail(String name) {
        return centre(((ImageView) rows().getChildAt(names().indexOf(name)).findViewById(R.id.roundedImage)).getDrawable());
    }

    @Test
    public void savedListsTheFolderFromHomeAndARowOpensItsViewer() throws Exception {
        image("PhotoConverter/a.png", 40, 30);
        image("PhotoConverter/b.jpg", 40, 30);
        File pdf = pdf(new File(SAVED, "c.pdf"));
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        index.findViewById(R.id.saveImagesButton).performClick();
        // The button's started activity is read only after the permission request is answered with
        // a grant.
        answerPermissions(true);
        open(shadowOf(index).getNextStartedActivity(), 4);

        List<String> names = names();
        // The ad row sits at position 1, between the first and second file rows.
        assertEquals("ad", names.remove(1));
        assertNotNull(rows().getChildAt(1).findViewById(R.id.adFrame));
        assertEquals(Set.of(SAVED.list()), new HashSet<>(names));
        assertEquals(centre(saved.getDrawable(R.drawable.gallery)), thumbnail("c.pdf"));
        assertEquals(PHOTO, thumbnail("a.png"));

        assertEquals(pdf, ((PDFView) tap("c.pdf").findViewById(R.id.pdfView)).getLoadedFile());
        ViewSavedImage viewer = tap("a.png");
        View image = viewer.findViewById(R.id.viewImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Right, right, left leaves the image at 90 degrees.
        for (int id : new int[]{R.id.rightRotate, R.id.rightRotate, R.id.leftRotate}) {
            tapOption(viewer, R.id.fab, id);
        }
        assertEquals(90f, image.getRotation(), 0);
        tapOption(viewer, R.id.fab, R.id.share);
        assertShares(viewer, new File(SAVED, "a.png"), "image/png");

        saved.onBackPressed();
        assertTrue(saved.isFinishing());
        assertEquals(Index.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyThirdTapAlsoAsksForAnInterstitial() throws Exception {
        image("PhotoConverter/a.png", 40, 30);
        image("PhotoConverter/b.png", 40, 30);
        open(null, 3);
        // clickCount is static, so it is reset so that this test's taps count from zero.
        SaveImages.clickCount = 0;
        InterstitialAd interstitial = AdManager.getInterstitial();
        // The interstitial is marked loaded so each request to show it is counted.
        interstitial.setLoadedForTest(true);
        int before = interstitial.getShownCount();
        for (int taps = 1; taps <= 6; taps++) {
            tap("b.png");
            // The shown count rises by taps / 3 in integer division: 0, 0, 1, 1, 1, 2 over six
            // taps.
            assertEquals(taps / 3, interstitial.getShownCount() - before);
        }
    }

    @Test
    public void aMissingOrEmptyFolderShowsNoImage() throws Exception {
        // The first pass sees no folder; the second creates an empty one. Both must show noImage
        // and hide the list.
        assertFalse(SAVED.exists());
        for (int i = 0; i < 2; i++) {
            open(null, 0);
            View noImage = saved.findViewById(R.id.noImage);
            waitFor(() -> noImage.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, rows().getVisibility());
            assertTrue(SAVED.isDirectory() || SAVED.mkdirs());
        }
    }

    @Test
    public void renameAndDeleteChangeTheFolderAndTheListLoadsAgain() throws Exception {
        image("PhotoConverter/first.png", 40, 30);
        image("PhotoConverter/second.jpg", 40, 30);
        open(null, 3);
        ViewSavedImage viewer = tap("second.jpg");
        tapOption(viewer, R.id.fab, R.id.edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is filled with the name without its extension, and cancel closes it without
        // renaming anything.
        assertEquals("second", ((EditText) dialog.findViewById(R.id.fileNameRename)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Only the base name changes; the .jpg extension is kept.
        rename(viewer, "holiday");
        assertEquals("Name Changed", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of("first.png", "holiday.jpg"), Set.of(SAVED.list()));
        // A rename sets AppState.needsRefresh.
        assertTrue(AppState.needsRefresh);
        // The same screen goes on with the renamed file.
        assertEquals("holiday", rename(viewer, "trip"));
        assertEquals(Set.of("first.png", "trip.jpg"), Set.of(SAVED.list()));
        tapOption(viewer, R.id.fab, R.id.share);
        assertShares(viewer, new File(SAVED, "trip.jpg"), "image/jpeg");
        // A name the folder can't take changes nothing, and no toast says it did.
        int toasts = ShadowToast.shownToastCount();
        // A name containing a path separator is used to force a rename the folder can't take.
        rename(viewer, "no/such");
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Delete removes the file, toasts and finishes the viewer; the list then reloads to one
        // row with no ad.
        tapOption(viewer, R.id.fab, R.id.delete);
        assertEquals(Set.of("first.png"), Set.of(SAVED.list()));
        assertEquals("Image is Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
        back(Set.of("first.png"));
        assertEquals(List.of("first.png"), names());
    }

    /** Renames through the dialog; gives the name it showed first. */
    private static String rename(ViewSavedImage viewer, String name) {
        tapOption(viewer, R.id.fab, R.id.edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.fileNameRename);
        String shown = field.getText().toString();
        field.setText(name);
        // okay must close the dialog after applying the name.
        dialog.findViewById(R.id.okay).performClick();
        assertFalse(dialog.isShowing());
        return shown;
    }
}
