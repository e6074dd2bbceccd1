/*
 * Tests the screens that show converted output. Converter writes the ticked formats of
 * AppState.selectedImages into AppRule.SAVED and starts RecentlyConvertedImages, whose rows open
 * ViewRecentImagesImage. The viewer shows an image in an ImageView or a PDF in a PDFView, turns
 * the shown view in 90-degree steps and shares the file through a chooser. tapOption,
 * assertShares, pdf, centre and PHOTO are package-visible so SaveImagesTest reuses them for the
 * saved-image viewer.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import static com.bramerel.converter.image.resize.imageconverter.AppRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.AppRule;
import com.bramerel.converter.image.resize.imageconverter.R;
import com.bramerel.converter.image.resize.imageconverter.floatingbuttoncustom.OneMoreFabMenu;
import com.github.barteksc.pdfviewer.PDFView;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.*;

import app.files.model.FileData;
import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class RecentlyConvertedImagesTest {
    static final int PHOTO = 0xFFC8285A; // the colour of AppRule.image
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void convertingListsEachOutputAndARowOpensItsViewer() throws Exception {
        // A single 60x40 PNG is the only source image.
        File photo = image("Pictures/photo.png", 60, 40);
        AppState.selectedImages.add(new FileData("photo", photo.getPath(), "png", null, true));
        Converter converter = Robolectric.buildActivity(Converter.class).setup().get();
        RecyclerView formats = converter.findViewById(R.id.extensionRecyclerView);
        // Boxes are matched by label, and only PNG, GIF and PDF are ticked, so three outputs are
        // expected.
        for (int i = 0; i < formats.getChildCount(); i++) {
            CheckBox box = formats.getChildAt(i).findViewById(R.id.extensionsCheckBox);
            if (Set.of("PNG", "GIF", "PDF").contains(box.getText().toString())) {
                box.performClick();
            }
        }
        converter.findViewById(R.id.saveItem).performClick();
        // Conversion finishes after the click returns, so the test waits for a started activity;
        // peek leaves it in place for getNextStartedActivity below.
        waitFor(() -> shadowOf(converter).peekNextStartedActivity() != null);
        RecentlyConvertedImages recent = Robolectric.buildActivity(RecentlyConvertedImages.class,
                shadowOf(converter).getNextStartedActivity()).setup().get();

        RecyclerView rows = recent.findViewById(R.id.recentConvertedImagesRv);
        Set<String> names = new HashSet<>();
        int pdfRow = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.recentImageNames)).getText().toString();
            names.add(name);
            ImageView thumbnail = rows.getChildAt(i).findViewById(R.id.thumbnailRecentImage);
            if (name.endsWith(".pdf")) {
                pdfRow = i;
                // A PDF row shows the gallery drawable as its thumbnail, compared by middle pixel.
                assertEquals(centre(recent.getDrawable(R.drawable.gallery)), centre(thumbnail.getDrawable()));
            } else if (name.endsWith(".png")) {
                // A PNG row shows the converted picture itself.
                assertEquals(PHOTO, centre(loaded(thumbnail)));
            }
        }
        // Three distinct names, one per ticked format, must also be exactly the folder's contents.
        assertEquals(3, names.size());
        assertEquals(Set.of(SAVED.list()), names);

        rows.getChildAt(pdfRow).performClick();
        Intent open = shadowOf(recent).getNextStartedActivity();
        assertEquals(ViewRecentImagesImage.class.getName(), open.getComponent().getClassName());
        ViewRecentImagesImage viewer = Robolectric.buildActivity(ViewRecentImagesImage.class, open).setup().get();
        // The row's position is used as the index into AppState.convertedImages, so the viewer
        // must load that entry's file.
        assertEquals(AppState.convertedImages.get(pdfRow).path, ((PDFView) viewer.findViewById(R.id.pdfView)).getLoadedFile().getPath());

        // Back finishes the list and returns to Index.
        recent.onBackPressed();
        assertTrue(recent.isFinishing());
        assertEquals(Index.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anImageOrAPdfShowsInItsOwnViewWhichTurnsBothWaysAndIsShared() throws Exception {
        File[] files = {image("PhotoConverter/a.png", 40, 30), pdf(new File(SAVED, "b.pdf"))};
        // Entries are added directly so the viewer can be opened by index without a conversion.
        AppState.convertedImages.add(new FileData("a.png", files[0].getPath(), "png", null, false));
        AppState.convertedImages.add(new FileData("b.pdf", files[1].getPath(), "pdf", null, false));
        for (int i = 0; i < 2; i++) {
            // The savedImageIndex extra picks the entry: 0 is the PNG, 1 the PDF.
            ViewRecentImagesImage viewer = Robolectric.buildActivity(ViewRecentImagesImage.class,
                    new Intent().putExtra("savedImageIndex", i)).setup().get();
            ImageView image = viewer.findViewById(R.id.viewImage);
            PDFView pdfView = viewer.findViewById(R.id.pdfView);
            View shown = i == 0 ? image : pdfView;
            View hidden = i == 0 ? pdfView : image;
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals(View.GONE, hidden.getVisibility());
            if (i == 0) {
                assertEquals(PHOTO, centre(loaded(image)));
            } else {
                assertEquals(files[1], pdfView.getLoadedFile());
            }
            // Two right turns give 180. Three left turns then give 180 - 270 = -90, while the
            // hidden view stays at 0.
            tapOption(viewer, R.id.fab_recent, R.id.rightRotate_recent_image);
            tapOption(viewer, R.id.fab_recent, R.id.rightRotate_recent_image);
            assertEquals(180f, shown.getRotation(), 0);
            for (int turn = 0; turn < 3; turn++) {
                tapOption(viewer, R.id.fab_recent, R.id.leftRotate_recent_image);
            }
            assertEquals(-90f, shown.getRotation(), 0);
            assertEquals(0f, hidden.getRotation(), 0);

            tapOption(viewer, R.id.fab_recent, R.id.share_recent_image);
            assertShares(viewer, files[i], i == 0 ? "image/png" : "application/pdf");
        }
    }

    /** Opens the floating menu as a user would, taps the option and sees the menu close. */
    static void tapOption(Activity viewer, int menu, int option) {
        ((OneMoreFabMenu) viewer.findViewById(menu)).fab.performClick();
        // The option must be visible after the menu opens and hidden after the tap, so each call
        // expects the menu closed beforehand.
        View button = viewer.findViewById(option);
        assertTrue(button.isShown());
        button.performClick();
        assertFalse(button.isShown());
    }

    /**
     * The send intent is wrapped in a chooser, must grant read permission, and its stream must
     * resolve through the viewer's resolver to bytes equal to the file's.
     */
    static void assertShares(Activity viewer, File file, String type) throws Exception {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = viewer.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    /**
     * Writes a PDF whose only paragraph is the file name, creating the parent folder when it is
     * missing.
     */
    static File pdf(File file) throws Exception {
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new Paragraph(file.getName()));
        document.close();
        return file;
    }

    /**
     * Drawables are compared by their middle pixel; a drawable that is not a BitmapDrawable fails
     * the cast.
     */
    static int centre(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
