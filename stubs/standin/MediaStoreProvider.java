// Stand-in for the device's media store (content authority "media"), which Robolectric does not
// have. Like a phone's media scanner it sees the video files on external storage outside hidden
// folders; each query scans them afresh into an in-memory table and answers from it. The tests and
// the start register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".avi", ".rmvb", ".wmv", ".webm", ".svi", ".m4v", ".mov", ".mkv"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored: every query reads the video table, while Android's media store picks
        // its table, such as images or audio, from the uri.
        try (SQLiteDatabase db = scan(); Cursor rows = db.query("video", projection, selection, selectionArgs, null, null, sortOrder)) {
            MatrixCursor result = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int c = 0; c < row.length; c++) {
                    int type = rows.getType(c);
                    row[c] = type == Cursor.FIELD_TYPE_NULL ? null
                            : type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(c) : rows.getString(c);
                }
                result.addRow(row);
            }
            return result;
        }
    }

    /** Deletes the matching videos' rows and files, and answers how many there were. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        try (SQLiteDatabase db = scan(); Cursor rows = db.query("video", new String[]{"_data"}, selection, selectionArgs, null, null, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Android's media store accepts inserts and updates; this one throws for both.
        throw new UnsupportedOperationException("The media store stand-in finds its videos by scanning storage");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in finds its videos by scanning storage");
    }

    private SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // _id is numbered afresh on each scan, in listing order, so an id need not name the same
        // file in the next query, unlike Android's lasting ids.
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, bucket_display_name TEXT,"
                + " datetaken INTEGER, duration INTEGER, resolution TEXT, _size INTEGER)");
        scan(db, Environment.getExternalStorageDirectory());
        return db;
    }

    private void scan(SQLiteDatabase db, File directory) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(db, child);
            } else if (isVideo(child.getName())) {
                db.insert("video", null, row(child));
            }
        }
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static ContentValues row(File file) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("_data", file.getAbsolutePath());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("datetaken", file.lastModified());
        values.put("_size", file.length());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            values.put("duration", duration == null ? null : Long.valueOf(duration));
            values.put("resolution", width == null || height == null ? null : width + "x" + height);
        } catch (RuntimeException unreadable) {
            values.putNull("duration");
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return values;
    }
}
