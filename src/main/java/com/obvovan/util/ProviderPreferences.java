/*
 * SharedPreferences implementation that keeps no data of its own. Every read queries
 * CosmicVideoPreferenceProvider with a URI built from the key and a type name. Every edit is sent
 * to that provider as one insert of ContentValues. Getters pass the resulting cursor to a typed
 * helper that reads column 0 of the first row and always closes the cursor. String sets, getAll
 * and change listeners throw UnsupportedOperationException.
 */
package com.obvovan.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.Map;
import java.util.Set;

public final class ProviderPreferences implements SharedPreferences {

    /**
     * Collects put and remove calls in one ContentValues until apply or commit; nothing reaches
     * the provider before that, except clear.
     */
    static final class ProviderEditor implements SharedPreferences.Editor {
        private Context context;

        private ContentValues values = new ContentValues();

        ProviderEditor(Context context) {
            this.context = context;
        }

        /**
         * Sends all pending values in a single insert and swallows provider errors. The values are
         * kept afterwards, so applying the same editor again sends them again.
         */
        public final void apply() {
            if (values.size() > 0) {
                try {
                    context.getContentResolver().insert(CosmicVideoPreferenceProvider.buildUri("key", "type"), values);
                } catch (Throwable ex) {
                }
            }
        }

        public final android.content.SharedPreferences.Editor clear() {
            // Deletes immediately, unlike puts, which wait for apply; so clear, then put, then
            // apply leaves only the new values.
            context.getContentResolver().delete(CosmicVideoPreferenceProvider.buildUri("key", "type"), null, null);
            return this;
        }

        public final boolean commit() {
            // Returns true whatever the insert outcome, since apply swallows failures.
            apply();
            return true;
        }

        public final android.content.SharedPreferences.Editor putBoolean(String s, boolean flag) {
            values.put(s, Boolean.valueOf(flag));
            return this;
        }

        public final android.content.SharedPreferences.Editor putFloat(String s, float f) {
            values.put(s, Float.valueOf(f));
            return this;
        }

        public final android.content.SharedPreferences.Editor putInt(String s, int i) {
            values.put(s, Integer.valueOf(i));
            return this;
        }

        public final android.content.SharedPreferences.Editor putLong(String s, long l) {
            values.put(s, Long.valueOf(l));
            return this;
        }

        public final android.content.SharedPreferences.Editor putString(String s, String s1) {
            values.put(s, s1);
            return this;
        }

        public final SharedPreferences.Editor putStringSet(String s, Set<String> set) {
            throw new UnsupportedOperationException();
        }

        public final android.content.SharedPreferences.Editor remove(String s) {
            // A removal travels as a null value under the key, in the same insert as the puts.
            values.putNull(s);
            return this;
        }
    }

    private Context context;

    public ProviderPreferences(Context context) {
        this.context = context;
    }

    /**
     * Pattern shared by all the query helpers: a null cursor or no first row returns the caller's
     * default. A read error returns a fixed fallback: an empty string here, -1 for numbers and
     * false for booleans. The cursor is closed in every case.
     */
    private static String queryString(Cursor cursor, String s) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    s = cursor.getString(0);
                }
            } catch (Throwable throwable) {
                s = "";
            } finally {
                cursor.close();
            }
        }
        return s;
    }

    private static boolean queryBoolean(Cursor cursor, boolean flag) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Any non-zero integer in column 0 counts as true.
                    if (cursor.getInt(0) != 0) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            } catch (Throwable throwable) {
                flag = false;
            } finally {
                cursor.close();
            }
        }
        return flag;
    }

    private static int queryInt(Cursor cursor, int i) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    i = cursor.getInt(0);
                }
            } catch (Throwable throwable) {
                i = -1;
            } finally {
                cursor.close();
            }
        }
        return i;
    }

    private static long queryLong(Cursor cursor, long l) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    l = cursor.getLong(0);
                }
            } catch (Throwable throwable) {
                l = -1L;
            } finally {
                cursor.close();
            }
        }
        return l;
    }

    private static float queryFloat(Cursor cursor, float f) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    f = cursor.getFloat(0);
                }
            } catch (Throwable throwable) {
                f = -1F;
            } finally {
                cursor.close();
            }
        }
        return f;
    }

    public final boolean contains(String s) {
        try {
            // A non-zero first column from the contain query counts as present; a null cursor, no
            // row or any error gives false.
            return queryBoolean(context.getContentResolver().query(CosmicVideoPreferenceProvider.buildUri(s, "contain"), null, null, null,
                    null), false);
        } catch (Throwable throwable) {
            return false;
        }
    }

    public final android.content.SharedPreferences.Editor edit() {
        return new ProviderEditor(context);
    }

    public final Map<String, ?> getAll() {
        throw new UnsupportedOperationException();
    }

    public final boolean getBoolean(String s, boolean flag) {
        try {
            // The outer catch covers exceptions thrown by the query call itself and returns the
            // default; errors while reading the cursor are handled inside queryBoolean instead.
            flag = queryBoolean(context.getContentResolver().query(CosmicVideoPreferenceProvider.buildUri(s, "boolean"), null, null, null, null), flag);
            return flag;
        } catch (Throwable throwable) {
            return flag;
        }
    }

    public final float getFloat(String s, float f) {
        try {
            f = queryFloat(context.getContentResolver().query(CosmicVideoPreferenceProvider.buildUri(s, "float"), null, null, null, null), f);
            return f;
        } catch (Throwable throwable) {
            return f;
        }
    }

    public final int getInt(String s, int i) {
        try {
            // For example, a key with no row returns the passed default, while a read error on the
            // cursor returns -1 whatever the default.
            i = queryInt(context.getContentResolver().query(CosmicVideoPreferenceProvider.buildUri(s, "integer"), null, null, null, null), i);
            return i;
        } catch (Throwable throwable) {
            return i;
        }
    }

    public final long getLong(String s, long l) {
        try {
            l = queryLong(context.getContentResolver().query(CosmicVideoPreferenceProvider.buildUri(s, "long"), null, null, null, null), l);
            return l;
        } catch (Throwable throwable) {
            return l;
        }
    }

    public final String getString(String s, String s1) {
        try {
            s1 = queryString(context.getContentResolver().query(CosmicVideoPreferenceProvider.buildUri(s, "string"), null, null, null, null), s1);
            return s1;
        } catch (Throwable throwable) {
            return s1;
        }
    }

    public final Set<String> getStringSet(String s, Set<String> set) {
        throw new UnsupportedOperationException();
    }

    public final void registerOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener onsharedpreferencechangelistener) {
        throw new UnsupportedOperationException();
    }

    public final void unregisterOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener onsharedpreferencechangelistener) {
        throw new UnsupportedOperationException();
    }
}
