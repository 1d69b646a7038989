// Stand-in for the device's MediaStore provider (authority "media"; Robolectric serves none):
// images are the files under the external storage root. insert makes a row, and the empty file,
// for <root>/<RELATIVE_PATH>/<DISPLAY_NAME>; openFile opens that row's file; query answers from
// an in-memory SQLite table that is synced with the image files on each query.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private static final String[] IMAGE_EXTENSIONS = {"png", "jpg", "jpeg", "gif", "webp"};

    private SQLiteDatabase db;

    public MediaStoreProvider() {
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _data TEXT UNIQUE, _display_name TEXT, mime_type TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(root(),
                values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        dir.mkdirs();
        File file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ContentUris.withAppendedId(uri, rowFor(file, values.getAsString(MediaStore.MediaColumns.MIME_TYPE)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor c = db.query(TABLE, new String[]{"_data"}, "_id = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        sync();
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * This stub gives null, unlike the device's MediaStore, which gives the MIME type of an image
     * item.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * This stub deletes nothing and returns 0, unlike the device's MediaStore, which removes the
     * matching rows and their files.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * This stub changes nothing and returns 0, unlike the device's MediaStore, which updates the
     * matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // Drops rows whose file is gone, refreshes sizes, and adds rows for new image files.
    private void sync() {
        List<String> gone = new ArrayList<>();
        try (Cursor c = db.query(TABLE, new String[]{"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                File file = new File(c.getString(1));
                if (file.exists()) {
                    ContentValues size = new ContentValues();
                    size.put("_size", file.length());
                    db.update(TABLE, size, "_id = ?", new String[]{c.getString(0)});
                } else {
                    gone.add(c.getString(0));
                }
            }
        }
        for (String id : gone) {
            db.delete(TABLE, "_id = ?", new String[]{id});
        }
        addImages(root());
    }

    // The folder that holds DCIM, Pictures, ...: on a device the external storage directory.
    // Robolectric keeps the public folders apart from getExternalStorageDirectory(), so the root
    // is taken from the public DCIM folder, where the app writes.
    private static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
    }

    private void addImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addImages(file);
            } else {
                String ext = extension(file);
                for (String image : IMAGE_EXTENSIONS) {
                    if (image.equals(ext)) {
                        rowFor(file, "image/" + (ext.equals("jpg") ? "jpeg" : ext));
                    }
                }
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    // The id of the file's row, made first if there is none.
    private long rowFor(File file, String mimeType) {
        try (Cursor c = db.query(TABLE, new String[]{"_id"}, "_data = ?",
                new String[]{file.getAbsolutePath()}, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        File parent = file.getParentFile();
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("mime_type", mimeType);
        row.put("bucket_id", String.valueOf(parent.getAbsolutePath().hashCode()));
        row.put("bucket_display_name", parent.getName());
        row.put("datetaken", file.lastModified());
        row.put("date_added", file.lastModified() / 1000);
        row.put("_size", file.length());
        return db.insert(TABLE, null, row);
    }
}
