// Stand-in for the device's media provider (MediaStore, authority "media"): a small ContentProvider
// over the image and video files given to it through insert(), registered for MediaStore.AUTHORITY
// by the start or a test (Robolectric.setupContentProvider).
package com.obvovan.stub.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "table";

    private final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Rows of content://media/VOLUME/KIND/media (one row when an id ends the path), with the asked
     * columns; "COLUMN desc" or "COLUMN asc" orders them.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike the platform's media provider, which filters rows by the SQL WHERE clause in
        // selection and selectionArgs, this stub ignores both, so every row under the uri's volume
        // and kind matches (only the one with that id when an id ends the path).
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (matches(uri, row)) {
                found.add(row);
            }
        }
        // Only one column with an optional asc or desc is understood here, compared as a number,
        // and a missing or non-numeric value counts as 0; the platform's provider takes a full SQL
        // ORDER BY clause.
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            final String[] order = sortOrder.trim().split("\\s+");
            final int sign = order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? -1 : 1;
            Collections.sort(found, (a, b) -> sign * Long.compare(number(a, order[0]), number(b, order[0])));
        }
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DURATION};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Adds the file named by _data; date_added (seconds) and, for images, datetaken (ms) default to
     * the file's time.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        long id = nextId++;
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(TABLE, table(uri));
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        }
        if (!row.containsKey(MediaStore.Images.ImageColumns.DATE_TAKEN) && table(uri).endsWith("/images")) {
            row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    /** "scan_file" (MediaStore.scanFile, as for a camera's output file): adds the file, answers its uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), values));
        return out;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Selection is ignored here too, as in update.
        int count = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (matches(uri, rows.get(i))) {
                rows.remove(i);
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (ContentValues row : rows) {
            if (matches(uri, row)) {
                row.putAll(values);
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return table(uri).endsWith("/video") ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.dir/image";
    }

    private static boolean matches(Uri uri, ContentValues row) {
        List<String> segments = uri.getPathSegments();
        String last = segments.get(segments.size() - 1);
        return table(uri).equals(row.getAsString(TABLE))
                && (!last.matches("\\d+") || last.equals(row.getAsString(MediaStore.MediaColumns._ID)));
    }

    /** "VOLUME/KIND", e.g. "external/images". */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.get(0) + "/" + segments.get(1);
    }

    private static long number(ContentValues row, String column) {
        Long value = row.getAsLong(column);
        return value == null ? 0 : value;
    }
}
