package app.state;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.files.model.FileData;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's shared state: the image lists every screen works on, and a few flags.
 */
public final class AppState {
    public static final AppState instance = new AppState();

    /**
     * The images found on the device, shown by the Gallery.
     */
    public static final ArrayList<FileData> allImages = new ArrayList<>();
    /**
     * The images to convert or resize.
     */
    public static final ArrayList<FileData> selectedImages = new ArrayList<>();
    /**
     * The files the last conversion wrote; emptied when a save starts.
     */
    public static final ArrayList<FileData> convertedImages = new ArrayList<>();
    /**
     * What the PhotoConverter folder holds, with the ad placeholder at index 1.
     */
    public static final ArrayList<FileData> savedImages = new ArrayList<>();

    /**
     * True for converting to other formats, false for resizing.
     */
    public static boolean convertMode = true;
    /**
     * Set when a saved file was renamed or deleted, so the saved list loads again.
     */
    public static boolean needsRefresh;
    public static boolean rateUsShown;

    /**
     * Opens the share chooser for the file at path, handed out through the app's FileProvider.
     */
    public void shareImage(String path, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(activity.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share image"));
    }
}
