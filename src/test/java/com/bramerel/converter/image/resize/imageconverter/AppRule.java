package com.bramerel.converter.image.resize.imageconverter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.ads.LoadedNativeAd;
import com.karumi.dexter.DexterActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.state.AppState;

/**
 * Gives each test the app's shared state as a fresh start would, and removes afterwards whatever
 * the test or the app made under /storage, which is a real folder on this machine.
 */
public class AppRule extends ExternalResource {
    public static final File STORAGE = new File("/storage/emulated/0");
    public static final File SAVED = new File(STORAGE, "PhotoConverter");
    private final Set<String> existing = new HashSet<>();

    @Override
    protected void before() {
        list(new File("/storage"), existing);
        AppState.allImages.clear();
        AppState.selectedImages.clear();
        AppState.convertedImages.clear();
        AppState.savedImages.clear();
        AppState.convertMode = true;
        AppState.needsRefresh = false;
        LoadedNativeAd.nextAdForTest = null;
        assertTrue(STORAGE.isDirectory() || STORAGE.mkdirs());
    }

    @Override
    protected void after() {
        // The image loader caches by path for the whole run; each test gets a fresh one.
        Glide.tearDown();
        List<String> made = new ArrayList<>();
        list(new File("/storage"), made);
        for (int i = made.size() - 1; i >= 0; i--) {
            if (!existing.contains(made.get(i))) {
                new File(made.get(i)).delete();
            }
        }
    }

    private static void list(File file, java.util.Collection<String> paths) {
        if (!file.exists()) {
            return;
        }
        paths.add(file.getPath());
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                list(child, paths);
            }
        }
    }

    /**
     * Writes a solid-colour image of that size and format, making its folders.
     */
    public static File image(File file, int width, int height, int color, Bitmap.CompressFormat format) throws IOException {
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    public static File image(String name, int width, int height) throws IOException {
        Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return image(new File(STORAGE, name), width, height, Color.rgb(200, 40, 90), format);
    }

    /**
     * Plays the user on Dexter's permission screen: grants or denies what the app asked for. Once
     * granted, Dexter asks no more.
     */
    public static void answerPermissions(boolean grant) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the app's background work makes the condition true.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The drawable that the image loader shows in the view, once it has delivered it.
     */
    public static Drawable loaded(ImageView view) throws InterruptedException {
        waitFor(() -> view.getDrawable() != null);
        return view.getDrawable();
    }
}
