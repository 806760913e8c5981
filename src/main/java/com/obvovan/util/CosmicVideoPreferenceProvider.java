/*
 * Every read and write goes to one private SharedPreferences file, so callers in any process share
 * a single store. Query looks the key up in a getAll() snapshot and converts the stored value to
 * the requested type. Insert maps each ContentValues entry to the matching typed put in a single
 * edit, and delete clears the file.
 */
package com.obvovan.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Serves the app preferences to every process of the app, for ProviderPreferences. A query URI
 * names a key and a type ("contain", "boolean", "integer", "long", "float" or "string") and
 * answers one row with one column, or no row when the key is absent. An insert stores every value
 * it carries (a null value removes its key); a delete clears everything.
 */
public final class CosmicVideoPreferenceProvider extends ContentProvider {
    private static final String AUTHORITY = "com.obvovan.preferences";
    private static final String PREFERENCES_NAME = "cosmic_video_preferences";
    private static final String[] COLUMNS = {"value"};

    /**
     * Puts the key in path segment 0 and the type in segment 1, which is the order query reads
     * them back.
     */
    public static Uri buildUri(String key, String type) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(key).appendPath(type).build();
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        // A URI without both segments names no key and type, so the query answers null rather than
        // an empty cursor.
        if (segments.size() < 2) {
            return null;
        }
        String key = segments.get(0);
        String type = segments.get(1);
        // Reading through getAll() gives the stored value untyped, so convert can coerce it; a
        // missing key gives null.
        Object value = preferences().getAll().get(key);
        MatrixCursor cursor = new MatrixCursor(COLUMNS, 1);
        // "contain" always answers one row of 1 or 0. The other types leave the cursor empty when
        // the key is absent or its value cannot be converted.
        if ("contain".equals(type)) {
            cursor.addRow(new Object[]{value != null ? 1 : 0});
        } else if (value != null) {
            Object converted = convert(value, type);
            if (converted != null) {
                cursor.addRow(new Object[]{converted});
            }
        }
        return cursor;
    }

    private static Object convert(Object value, String type) {
        switch (type) {
            case "boolean":
                if (value instanceof Boolean) {
                    // The cursor carries booleans as 1 or 0. A stored number counts as true when
                    // its int part is non-zero, e.g. 0.5f truncates to 0 and answers 0.
                    return ((Boolean) value) ? 1 : 0;
                }
                return value instanceof Number ? (((Number) value).intValue() != 0 ? 1 : 0) : null;
            case "integer":
                // A non-number answers null, and so no row.
                return value instanceof Number ? ((Number) value).intValue() : null;
            case "long":
                return value instanceof Number ? ((Number) value).longValue() : null;
            case "float":
                return value instanceof Number ? ((Number) value).floatValue() : null;
            case "string":
                return String.valueOf(value);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null || values.size() == 0) {
            return null;
        }
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Types other than Boolean, Integer, Long and Float, such as a Double, are stored as
            // their String.valueOf text.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so insert returns before the disk write.
        editor.apply();
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SharedPreferences preferences = preferences();
        // The count is taken before clearing, so it reports how many keys the clear removed; the
        // URI and selection play no part.
        int count = preferences.getAll().size();
        preferences.edit().clear().apply();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
