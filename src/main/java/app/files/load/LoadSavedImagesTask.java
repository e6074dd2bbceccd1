/*
 * Coroutine body that rebuilds the shared AppState.savedImages list from a fixed folder on
 * external storage. It clears the list, then turns each non-empty file into a FileData with a 120
 * by 120 thumbnail, inserts one ad placeholder after the first entry, and calls the
 * ItemAddedListener after each addition so a list view can refresh as entries arrive. invoke
 * builds a fresh task with the given continuation and runs invokeSuspend on it directly; create
 * builds the same kind of copy without running it.
 */
package app.files.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.bramerel.converter.image.resize.imageconverter.R;

import java.io.File;

import app.extensions.Files;
import app.files.callback.ItemAddedListener;
import app.files.model.FileData;
import app.state.AppState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.bramerel.converter.image.resize.imageconverter.extensionsFunctions.LoadFilesKt$loadSavedImages$1", f = "LoadFiles.kt", l = {}, m = "invokeSuspend")
public final class LoadSavedImagesTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ItemAddedListener itemListener;
    public final Context context;

    public LoadSavedImagesTask(ItemAddedListener itemAddedListener, Context context, Continuation completion) {
        super(2, completion);
        this.itemListener = itemAddedListener;
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new LoadSavedImagesTask(this.itemListener, this.context, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        LoadSavedImagesTask task = new LoadSavedImagesTask(this.itemListener, this.context, completion);
        Unit unit = Unit.INSTANCE;
        // The task runs to completion inside this call, so every listener call happens before
        // invoke returns.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Files.throwOnFailure(result);
        File file = new File("/storage/emulated/0/PhotoConverter");

        ItemAddedListener itemListener = this.itemListener;
        Context context = this.context;
        File[] listFiles = file.listFiles();
        // Clearing before listing means a second run replaces earlier results rather than
        // appending to them, and a missing folder leaves the list empty.
        AppState.savedImages.clear();
        try {
            // The folder is empty or could not be listed; the listener is still notified once so
            // the caller can refresh with the empty list.
            if (listFiles == null || listFiles.length == 0) {
                itemListener.onItemAdded();
                String str = "not found " + AppState.savedImages.size();
                Log.e("this_", str);
            } else {
                // i stays at the same position as file2 because it is increased after every file,
                // including skipped empty ones, so listFiles[i] and file2 are the same File.
                int i = 0;
                for (File file2 : listFiles) {
                    // Zero-length files are skipped with no entry and no listener call.
                    if (file2.length() > 0) {
                        try {
                            String name = file2.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "listFile[i].name");
                            // Finds the last dot, ignoring case, searching back from the end of
                            // the name; for photo.jpg it returns 5, giving name photo and
                            // extension jpg. With no dot it returns -1, and the later substring(0,
                            // -1) throws, so that file is caught below and left out.
                            int dotIndex = StringsKt.lastIndexOf(name, ".", listFiles[i].getName().length(), true);
                            String name2 = listFiles[i].getName();
                            Intrinsics.checkNotNullExpressionValue(name2, "listFile[i].name");
                            String substring = name2.substring(dotIndex + 1);
                            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                            // Only an exact lowercase pdf extension gets the bundled gallery
                            // drawable as its image; every other file, including PDF in capitals,
                            // is decoded from its path.
                            Bitmap decodeResource = Intrinsics.areEqual(substring, "pdf") ? BitmapFactory.decodeResource(context.getResources(), R.drawable.gallery) : BitmapFactory.decodeFile(listFiles[i].getPath());
                            // The image is scaled and centre-cropped to 120 by 120 pixels; if
                            // decoding gave null, this yields null and the check after it throws,
                            // which drops the file.
                            Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(decodeResource, 120, 120);
                            Intrinsics.checkNotNullExpressionValue(extractThumbnail, "ThumbnailUtils.extractTh\u2026                        )");
                            String name3 = listFiles[i].getName();
                            Intrinsics.checkNotNullExpressionValue(name3, "listFile[i].name");
                            String substring2 = name3.substring(0, dotIndex);
                            Intrinsics.checkNotNullExpressionValue(substring2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                            String path = listFiles[i].getPath();
                            Intrinsics.checkNotNullExpressionValue(path, "listFile[i].path");
                            String name4 = listFiles[i].getName();
                            Intrinsics.checkNotNullExpressionValue(name4, "listFile[i].name");
                            String substring3 = name4.substring(dotIndex + 1);
                            Intrinsics.checkNotNullExpressionValue(substring3, "(this as java.lang.String).substring(startIndex)");
                            FileData fileData = new FileData(substring2, path, substring3, extractThumbnail, false);
                            String name5 = listFiles[i].getName();
                            Intrinsics.checkNotNullExpressionValue(name5, "listFile[i].name");
                            String substring4 = name5.substring(dotIndex + 1);
                            Intrinsics.checkNotNullExpressionValue(substring4, "(this as java.lang.String).substring(startIndex)");
                            String str2 = fileData.name + " " + fileData.path + " " + substring4;
                            Log.e("Saved_file_", str2);
                            // An ad placeholder entry follows the first file
                            if (AppState.savedImages.size() == 1) {
                                // The size is checked before the current file is added, so a size
                                // of 1 means one real file is already listed; the order becomes
                                // first file, ad, second file, and so on, and a lone file gets no
                                // ad.
                                AppState.savedImages.add(new FileData("ad", "ad", "ad", null, false));
                            }
                            AppState.savedImages.add(fileData);
                            // Called once for each real entry, not for the ad placeholder.
                            itemListener.onItemAdded();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    i++;
                }
                String str3 = "size loaded " + AppState.savedImages.size();
                Log.e("this_", str3);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
