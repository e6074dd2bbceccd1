// Stand-in for the device's MediaStore provider (authority "media") under Robolectric: a test
// registers it with Robolectric.setupContentProvider(MediaStoreStub.class, "media"). Each
// inserted image row gets an id and a new .jpg path in the camera folder.
package app.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreStub extends ContentProvider {
    private static final String CAMERA_DIR = "/storage/emulated/0/DCIM/Camera";
    private static final String IMAGES_URI = "content://media/external/images/media/";

    // Row id to the row's file path.
    private final Map<Long, String> rows = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File dir = new File(CAMERA_DIR);
        dir.mkdirs();
        long id = ++lastId;
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + id + ".jpg");
        rows.put(id, file.getPath());
        return Uri.parse(IMAGES_URI + id);
    }

    // Answers the id and the DATA path of the row; other columns are null.
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null
                ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        long id = rowId(uri);
        String path = rows.get(id);
        if (path != null) {
            Object[] row = new Object[columns.length];
            for (int index = 0; index < columns.length; index++) {
                if (MediaStore.Images.Media.DATA.equals(columns[index])) {
                    row[index] = path;
                } else if (MediaStore.Images.Media._ID.equals(columns[index])) {
                    row[index] = id;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    // Opens the row's file, so a test can write the photo through openOutputStream(uri).
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = rows.get(rowId(uri));
        if (path == null) {
            throw new FileNotFoundException("No media row for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static long rowId(Uri uri) {
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
