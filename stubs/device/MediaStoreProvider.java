/*
 * Stand-in for the device's media store, which Robolectric lacks: a content provider for the
 * authority "media". It takes inserts of images, scans files into rows (the platform hands a
 * camera a file:// output that way), lets a row's picture be written through openOutputStream,
 * takes updates, and deletes rows by "_data = ?" or a row with its picture by the row's Uri. The
 * start and the tests register it; the app does not.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private static final String DATA = MediaStore.MediaColumns.DATA;

    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The uri argument is ignored: ids come from one counter and every row's Uri is under the
        // external images collection, unlike the platform, which inserts into the collection
        // named.
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(DATA)) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            row.put(DATA, new File(folder, "media_" + id + ".jpg").getPath());
        }
        rows.put(id, row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return super.call(method, arg, extras);
        }
        ContentValues values = new ContentValues();
        values.put(DATA, arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            throw new FileNotFoundException("No media row for " + uri);
        }
        File file = new File(row.getAsString(DATA));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (selection == null) {
            ContentValues row = rows.remove(ContentUris.parseId(uri));
            if (row == null) {
                return 0;
            }
            new File(row.getAsString(DATA)).delete();
            return 1;
        }
        if (!(DATA + "=?").equals(selection)) {
            return 0;
        }
        int count = 0;
        for (Iterator<ContentValues> it = rows.values().iterator(); it.hasNext(); ) {
            if (selectionArgs[0].equals(it.next().getAsString(DATA))) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries return null here, where the platform media store returns a cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
