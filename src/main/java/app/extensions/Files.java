package app.extensions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import app.files.callback.FilesLoadedCallback;
import app.files.model.FileData;
import app.state.AppState;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.ResultKt;

/**
 * File helpers that the background loading tasks run.
 */
public final class Files {
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp", "gif");

    /**
     * Rethrows the failure a resumed task was handed, if any.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * Walks the folder tree for image files, adds each one not yet listed to AppState.allImages
     * with a 120 x 120 thumbnail, then tells the callback. One walk runs at a time, so two
     * Gallery openings list no image twice.
     */
    public static synchronized void loadFiles(File dir, FilesLoadedCallback callback) {
        Set<String> known = new HashSet<>();
        for (FileData image : AppState.allImages) {
            known.add(image.path);
        }
        addImages(dir, known);
        callback.onFilesLoaded();
    }

    private static void addImages(File dir, Set<String> known) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addImages(file, known);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot < 1 || !IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))
                    || known.contains(file.getPath())) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                continue;
            }
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 120, 120);
            known.add(file.getPath());
            AppState.allImages.add(new FileData(name.substring(0, dot), file.getPath(), name.substring(dot + 1), thumbnail, false));
        }
    }
}
