/*
 * Drives Converter end to end under Robolectric. Images are written to the test storage and
 * selected either through Gallery or straight into AppState; formats are ticked in the extension
 * list and Save is clicked. The files that appear in the saved folder are then decoded and
 * compared by type, MIME type and size. Helpers share state through AppState's static lists and
 * convertMode, so tests that loop clear selectedImages first. save waits for the background jobs
 * and for Converter to finish, while outputs builds on save and sorts its descriptions.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import static com.bramerel.converter.image.resize.imageconverter.AppRule.SAVED;
import static com.bramerel.converter.image.resize.imageconverter.AppRule.STORAGE;
import static com.bramerel.converter.image.resize.imageconverter.AppRule.image;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.converter.image.resize.imageconverter.AppRule;
import com.bramerel.converter.image.resize.imageconverter.R;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.*;
import javax.imageio.stream.ImageInputStream;

import app.files.model.FileData;
import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void convertsTheGallerySelectionToAllSixFormats() throws Exception {
        // Only images under Pictures are picked by fromGallery.
        image("Pictures/a.png", 640, 480);
        image("Pictures/b.jpg", 480, 320);
        Converter converter = fromGallery();
        // One pager page per selected image.
        assertEquals(2, ((RecyclerView) converter.findViewById(R.id.converterRecyclerView)).getAdapter().getItemCount());
        // Positions 0 to 5 are the six format boxes; later tests tie 0 to BMP and 1 to GIF.
        tick(converter, 0, 1, 2, 3, 4, 5);
        // Ten files come from two images: four formats give one file per image, while GIF and PDF
        // give one file each for the whole selection. PDF images are scaled to 523 points wide, so
        // 640x480 gives a height of 480*523/640 = 392.25, and 480x320 gives 320*523/480, about
        // 348.67.
        assertEquals(Arrays.asList("bmp image/bmp 480x320", "bmp image/bmp 640x480", "gif image/gif 640x480",
                "jpg image/jpeg 480x320", "jpg image/jpeg 640x480", "pdf 523x392.25 523x348.67",
                "png image/png 480x320", "png image/png 640x480", "webp image/webp 480x320", "webp image/webp 640x480"), outputs(converter));
        // Progress reads done over total jobs, here 8 + 1 + 1 = 10.
        assertEquals("10 / 10", text(converter, R.id.progress));
    }

    @Test
    public void aSecondConversionListsOnlyItsOwnFiles() throws Exception {
        image("Pictures/a.png", 640, 480);
        image("Pictures/b.jpg", 480, 320);
        Converter first = fromGallery();
        tick(first, 0, 1, 2, 3, 4, 5);
        // The second save must list only its 2 new files, even though the 10 from the first stay
        // in the folder, 12 in all.
        assertEquals(10, save(first).size());
        Converter second = fromGallery();
        // Box 3 gives one file per image, so two images give two files.
        tick(second, 3);
        assertEquals(2, save(second).size());
        assertEquals(12, SAVED.list().length);
        RecentlyConvertedImages recent = Robolectric.buildActivity(RecentlyConvertedImages.class).setup().get();
        // Recently Converted shows only the last save's files.
        assertEquals(2, ((RecyclerView) recent.findViewById(R.id.recentConvertedImagesRv)).getAdapter().getItemCount());
    }

    @Test
    public void pagerTurnsOnePagePerFlingAndTheCrossUnselects() throws Exception {
        FileData[] images = {pick(image("p0.png", 40, 30)), pick(image("p1.png", 40, 30)), pick(image("p2.png", 40, 30))};
        Converter converter = open();
        RecyclerView pager = converter.findViewById(R.id.converterRecyclerView);
        // Scrolls 40 px and then flings hard; with one page per fling, the pager must stop at page
        // 1 rather than run on to the last page.
        pager.scrollBy(40, 0);
        pager.fling(20000, 0);
        // Two seconds of virtual time let the fling and its settling finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        // Removing page 1 drops that image from the selection and clears its selected flag,
        // leaving images 0 and 2 in order.
        cross(pager, 1);
        assertEquals(Arrays.asList(images[0], images[2]), AppState.selectedImages);
        assertFalse(images[1].selected);
        assertTrue(images[0].selected);
        // Page 1 now holds image 2; removing it leaves one image, and Converter stays open.
        cross(pager, 1);
        assertFalse(converter.isFinishing());
        // Removing the last image closes the screen.
        cross(pager, 0);
        assertTrue(converter.isFinishing());
    }

    @Test
    public void bmpRowsAreBottomUpBgrPaddedToFourBytes() throws Exception {
        // Widths 4 to 7 cover every padding case: at 3 bytes per pixel, rows of 12, 15, 18 and 21
        // bytes are padded by 0, 1, 2 and 3 to a multiple of four.
        for (int width = 4; width <= 7; width++) {
            // Each pass converts only its own image.
            AppState.selectedImages.clear();
            int[] pixels = new int[2 * width];
            Arrays.fill(pixels, 0xFF102030);
            // The top row is 0x102030 and the bottom row 0x405060, both opaque, so the row order
            // shows in the file.
            Arrays.fill(pixels, width, 2 * width, 0xFF405060);
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, 2, Bitmap.Config.ARGB_8888);
            File source = new File(STORAGE, width + ".png");
            try (FileOutputStream out = new FileOutputStream(source)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pick(source);
            Converter converter = open();
            tick(converter, 0);
            byte[] bmp = Files.readAllBytes(save(converter).get(0).toPath());
            // Same padding formula: width 5 gives (4 - 15 % 4) % 4 = 1.
            int padding = (4 - width * 3 % 4) % 4;
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            // BMP stores rows bottom-up, so the bottom row's colour comes first.
            for (int colour : new int[]{0x405060, 0x102030}) {
                for (int x = 0; x < width; x++) {
                    // write keeps only the low byte, so each pixel comes out blue, green, red:
                    // 0x60, 0x50, 0x40 for the first colour.
                    rows.write(colour);
                    rows.write(colour >> 8);
                    rows.write(colour >> 16);
                }
                for (int p = 0; p < padding; p++) {
                    // The converter is expected to fill padding bytes with 0xFF.
                    rows.write(0xFF);
                }
            }
            // Pixel data starts after the 14-byte file header and the 40-byte info header, at
            // offset 54.
            assertArrayEquals(rows.toByteArray(), Arrays.copyOfRange(bmp, 54, bmp.length));
            ByteBuffer header = ByteBuffer.wrap(bmp).order(ByteOrder.LITTLE_ENDIAN);
            // Little-endian header fields: signature, file size, data offset, info header size,
            // width, and a positive height, so rows run bottom-up. Then one plane, 24 bits per
            // pixel, no compression, and an image size equal to the padded pixel bytes.
            assertEquals(Arrays.asList("BM", bmp.length, 54, 40, width, 2, 1, 24, 0, rows.size()),
                    Arrays.asList(new String(bmp, 0, 2), header.getInt(2), header.getInt(10), header.getInt(14), header.getInt(18),
                            header.getInt(22), (int) header.getShort(26), (int) header.getShort(28), header.getInt(30), header.getInt(34)));
        }
    }

    @Test
    public void gifHoldsOneFramePerDecodableImageAtTheFirstImagesSize() throws Exception {
        // Three picks with the middle one undecodable; the GIF must skip it.
        pick(image("a.png", 64, 48));
        pick(broken());
        pick(image(new File(STORAGE, "c.jpg"), 30, 90, Color.rgb(20, 140, 220), Bitmap.CompressFormat.JPEG));
        Converter converter = open();
        // Box 1 is GIF, which gives one file for the whole selection.
        tick(converter, 1);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(save(converter).get(0))) {
            reader.setInput(in);
            // true makes the reader scan the whole stream to count frames.
            assertEquals(2, reader.getNumImages(true));
            int[] colours = {Color.rgb(200, 40, 90), Color.rgb(20, 140, 220)};
            for (int i = 0; i < 2; i++) {
                BufferedImage frame = reader.read(i);
                // Every frame, including the 30x90 JPEG, is scaled to the first image's 64x48.
                assertEquals("64x48", frame.getWidth() + "x" + frame.getHeight());
                // Compares blue, green and red at the centre pixel, allowing 4 per channel for GIF
                // palette and JPEG loss; alpha is not compared.
                for (int shift = 0; shift < 24; shift += 8) {
                    int difference = (frame.getRGB(32, 24) >> shift & 0xff) - (colours[i] >> shift & 0xff);
                    assertTrue(Math.abs(difference) <= 4);
                }
            }
        }
    }

    @Test
    public void anUndecodableFileIsSkippedAndTheOthersAreStillConverted() throws Exception {
        // The broken file comes first, so skipping it must not stop the images after it.
        pick(broken());
        pick(image("a.png", 64, 48));
        Converter converter = open();
        tick(converter, 0, 1, 2, 3, 4, 5);
        // The PDF library can't read it either, so no PDF is made.
        assertEquals(Arrays.asList("bmp image/bmp 64x48", "gif image/gif 64x48", "jpg image/jpeg 64x48",
                "png image/png 64x48", "webp image/webp 64x48"), outputs(converter));
        // Ten jobs are planned for two images, but only five files are written: the four per-image
        // files for a.png plus the GIF.
        assertEquals("5 / 10", text(converter, R.id.progress));

        // The same selection is reopened in resize mode.
        AppState.convertMode = false;
        converter = open();
        ((Spinner) converter.findViewById(R.id.spinnerResize)).setSelection(49);
        // Position 49 is 50%, so 64x48 becomes 32x24, and the broken file again gives nothing.
        assertEquals(Collections.singletonList("png image/png 32x24"), outputs(converter));
    }

    @Test
    public void saveNeedsAFormatAndCountsGifAndPdfOnce() throws Exception {
        for (int i = 0; i < 3; i++) {
            pick(image("i" + i + ".png", 40, 30));
        }
        Converter converter = open();
        // With no format ticked, Save must only toast: the saved folder is never created and no
        // activity starts.
        converter.findViewById(R.id.saveItem).performClick();
        assertEquals("Please Select one Format", ShadowToast.getTextOfLatestToast());
        assertNull(SAVED.list());
        assertNull(shadowOf(converter).getNextStartedActivity());

        // Ticking 0 twice unticks it, leaving boxes 1, 2 and 4.
        tick(converter, 0, 1, 2, 4, 0);
        RecyclerView boxes = converter.findViewById(R.id.extensionRecyclerView);
        for (int i = 0; i < 6; i++) {
            // Reads the checked state of each of the six laid-out boxes.
            assertEquals(i == 1 || i == 2 || i == 4, ((CheckBox) boxes.getChildAt(i)).isChecked());
        }
        converter.findViewById(R.id.saveItem).performClick();
        // Read right after the click, before any job has finished.
        String progress = text(converter, R.id.progress);
        AppRule.waitFor(converter::isFinishing);
        // Of boxes 1, 2 and 4, GIF and PDF count once for the selection and the remaining format
        // once per image: 1 + 1 + 3 = 5.
        assertEquals("0 / 5", progress);
    }

    @Test
    public void resizeFromHomeWritesScaledCopiesWithNoFormat() throws Exception {
        image("Pictures/a.png", 1000, 750);
        image("Pictures/b.jpeg", 400, 300);
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        // Resize asks for storage permission first; answering yes opens the source screen.
        index.findViewById(R.id.resizeButton).performClick();
        AppRule.answerPermissions(true);
        assertEquals(SelectImageOneTime.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // Robolectric keeps one started-activity queue for the app, so this entry is cleared
        // before fromGallery reads the Gallery's next start.
        shadowOf(index).clearNextStartedActivities();
        Converter converter = fromGallery();
        // The title reflects the resize mode that the home button set.
        assertEquals("Resize", text(converter, R.id.titleHeader));
        ((Spinner) converter.findViewById(R.id.spinnerResize)).setSelection(49);
        // Position 49 is 50%: 1000x750 becomes 500x375 and 400x300 becomes 200x150, each kept in
        // its own format without any format ticked.
        assertEquals(Arrays.asList("jpeg image/jpeg 200x150", "png image/png 500x375"), outputs(converter));
    }

    @Test
    public void tabsSwitchPanelsAndTheModeHoldsOnReopening() throws Exception {
        pick(image("a.png", 40, 30));
        AppState.convertMode = false;
        Converter converter = open();
        Spinner spinner = converter.findViewById(R.id.spinnerResize);
        // On the Resize tab the spinner and note are shown and the format list is hidden.
        assertEquals(Arrays.asList("Resize", View.VISIBLE, View.VISIBLE, View.GONE), panel(converter));
        // Entries run from 1% to 300%, position p being p + 1 percent, with 100% preselected.
        assertEquals(Arrays.asList(300, "1%", "300%", "100%"),
                Arrays.asList(spinner.getCount(), spinner.getItemAtPosition(0), spinner.getItemAtPosition(299), spinner.getSelectedItem()));
        // The note button shows a popup window.
        converter.findViewById(R.id.resizeNote).performClick();
        PopupWindow dropDown = shadowOf(converter.getApplication()).getLatestPopupWindow();
        assertTrue(dropDown.isShowing());
        dropDown.dismiss();

        converter.findViewById(R.id.converter).performClick();
        assertEquals(Arrays.asList("Converter", View.GONE, View.GONE, View.VISIBLE), panel(converter));
        // A freshly opened Converter shows the tab chosen last.
        assertEquals("Converter", text(open(), R.id.titleHeader));
        converter.findViewById(R.id.resize).performClick();
        assertEquals("Resize", text(open(), R.id.titleHeader));
    }

    @Test
    public void resizeScalesToPositionPlusOnePercentAndKeepsOnlyPngAndJpg() throws Exception {
        File[] sources = {image("a.png", 200, 150), image("b.jpg", 200, 150), image("c.webp", 200, 150)};
        int[] positions = {0, 32, 299};
        // Position p scales by p + 1 percent. Position 0 gives 1% of 200x150 = 2x1, with 1.5 cut
        // down; 32 gives 33% = 66x49; 299 gives 300% = 600x450. The WebP source comes out as JPEG,
        // while PNG and JPG keep their type.
        String[] expected = {"png image/png 2x1", "jpg image/jpeg 66x49", "jpeg image/jpeg 600x450"};
        for (int i = 0; i < 3; i++) {
            AppState.selectedImages.clear();
            pick(sources[i]);
            // Each pass sets the mode before opening Converter.
            AppState.convertMode = false;
            Converter converter = open();
            ((Spinner) converter.findViewById(R.id.spinnerResize)).setSelection(positions[i]);
            assertEquals(Collections.singletonList(expected[i]), outputs(converter));
        }
    }

    private static File broken() throws IOException {
        File broken = new File(STORAGE, "broken.jpg");
        // Three bytes that no decoder recognises.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        return broken;
    }

    /** Selects as the Gallery does: one entry in allImages and the selection. */
    private static FileData pick(File file) {
        String name = file.getName();
        // The type is everything after the first dot, so a.b.png would give b.png.
        FileData data = new FileData(name, file.getPath(), name.substring(name.indexOf('.') + 1), null, true);
        AppState.allImages.add(data);
        AppState.selectedImages.add(data);
        return data;
    }

    /** Selects in the Gallery the images under Pictures and taps its button that opens Converter. */
    private static Converter fromGallery() throws InterruptedException {
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        // Gallery loads its items in the background, so the test waits until some appear.
        AppRule.waitFor(() -> !gallery.currentItems.isEmpty());
        for (int i = 0; i < gallery.currentItems.size(); i++) {
            // Only images under Pictures are picked; other files on the test storage stay
            // unselected.
            if (gallery.currentItems.get(i).path.startsWith(STORAGE + "/Pictures/")) {
                gallery.onItemClick(i);
                AppRule.idle();
            }
        }
        // The selection button starts Converter, which is built from that exact intent so its
        // extras reach it.
        gallery.findViewById(R.id.totalImageSelect).performClick();
        return open(Robolectric.buildActivity(Converter.class, shadowOf(gallery).getNextStartedActivity()).setup().get());
    }

    private static Converter open() {
        return open(Robolectric.buildActivity(Converter.class).setup().get());
    }

    private static Converter open(Converter converter) {
        // Runs posted main-looper work, so the pager and format list are laid out before the test
        // reads them.
        AppRule.idle();
        return converter;
    }

    private static void tick(Converter converter, int... formats) {
        RecyclerView boxes = converter.findViewById(R.id.extensionRecyclerView);
        for (int format : formats) {
            // The child index equals the format position, which holds because all six boxes are
            // laid out at once.
            boxes.getChildAt(format).performClick();
            AppRule.idle();
        }
    }

    private static void cross(RecyclerView pager, int position) {
        // Finds the page by adapter position, so after a removal the same position names the next
        // image.
        pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.crossButton).performClick();
        AppRule.idle();
    }

    private static String text(Converter converter, int id) {
        return ((TextView) converter.findViewById(id)).getText().toString();
    }

    private static List<Object> panel(Converter converter) {
        return Arrays.asList(text(converter, R.id.titleHeader), converter.findViewById(R.id.spinnerResize).getVisibility(),
                converter.findViewById(R.id.resizeNote).getVisibility(), converter.findViewById(R.id.extensionRecyclerView).getVisibility());
    }

    /** Saves; Recently Converted must open once, listing exactly the files this save added to the output folder. */
    private static List<File> save(Converter converter) throws InterruptedException {
        // SAVED may not exist yet, in which case the baseline is empty.
        Set<File> before = new HashSet<>(SAVED.isDirectory() ? Arrays.asList(SAVED.listFiles()) : Collections.<File>emptyList());
        converter.findViewById(R.id.saveItem).performClick();
        // The jobs end before the main looper runs again, so all their finish posts wait in line.
        for (int i = 0; i < 1000 && converter.pendingTasks > 0; i++) {
            Thread.sleep(10);
        }
        AppRule.waitFor(converter::isFinishing);
        assertEquals(RecentlyConvertedImages.class.getName(), shadowOf(converter).getNextStartedActivity().getComponent().getClassName());
        // Null here proves Recently Converted was started exactly once.
        assertNull(shadowOf(converter).getNextStartedActivity());
        List<File> listed = new ArrayList<>();
        for (FileData data : AppState.convertedImages) {
            listed.add(new File(data.path));
        }
        Set<File> added = new HashSet<>(Arrays.asList(SAVED.listFiles()));
        added.removeAll(before);
        // Set equality ignores duplicates, so the size check also rejects a file listed twice.
        assertEquals(added, new HashSet<>(listed));
        assertEquals(added.size(), listed.size());
        return listed;
    }

    /** Saves and describes each file written: type, MIME type and size, or the PDF's image sizes in points. */
    private static List<String> outputs(Converter converter) throws Exception {
        List<String> got = new ArrayList<>();
        for (File file : save(converter)) {
            // The type comes from the name after the first dot, as in pick.
            String type = file.getName().substring(file.getName().indexOf('.') + 1);
            if (type.equals("pdf")) {
                PdfReader reader = new PdfReader(file.getPath());
                for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                    // Matches each image placement in the page's content stream; the cm matrix's
                    // scale values give the drawn width and height in points.
                    Matcher m = Pattern.compile("([\\d.]+) 0 0 ([\\d.]+) [\\d.-]+ [\\d.-]+ cm /img").matcher(new String(reader.getPageContent(page)));
                    while (m.find()) {
                        type += " " + m.group(1) + "x" + m.group(2);
                    }
                }
                reader.close();
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the header, getting the size and MIME type without decoding pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                type += " " + options.outMimeType + " " + options.outWidth + "x" + options.outHeight;
            }
            got.add(type);
        }
        // Sorted because the jobs finish in no fixed order.
        Collections.sort(got);
        return got;
    }
}
