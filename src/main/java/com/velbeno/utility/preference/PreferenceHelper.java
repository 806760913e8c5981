package com.velbeno.utility.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file opened in private mode.
 */
public final class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper get(Context context, String name) {
        return new PreferenceHelper(getPreferences(context, name));
    }

    public static PreferenceHelper obtain(Context context, String name) {
        return get(context, name);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public SharedPreferences.Editor editor() {
        return edit();
    }
}
