/*
 * Keeps tag history per key in the "tag_history" preference file as a JSON array of TextTag.
 * getHistory decodes a key's list, saveHistory puts a new tag at the front and writes the list
 * back, and clearHistory writes null. These three methods synchronize on the singleton, so writes
 * from saveHistoryAsync on the executor don't overlap with reads on other threads. The preference
 * helper is created lazily by whichever of them runs first.
 */
package com.obvovan.doutian.TextTag;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.record.executor.AsyncExecutor;
import com.obvovan.json.JsonConfig;
import com.obvovan.util.AppPreferences;
import com.velbeno.utility.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TextTagHistoryStore {
    private static final TextTagHistoryStore INSTANCE = new TextTagHistoryStore();
    private static PreferenceHelper prefs;
    /**
     * Public static values that are refreshed from AppPreferences whenever a non-empty history is
     * read.
     */
    public static int networkType = 0;
    public static long networkTime = 0L;

    private TextTagHistoryStore() {
    }

    public static TextTagHistoryStore getInstance() {
        return INSTANCE;
    }

    public final synchronized void clearHistory(String paramString) {
        ensurePrefs();
        TextTagHistoryStore.prefs.editor().putString(paramString, null).apply();
    }

    /**
     * A missing or empty stored value yields a new empty list that is not written back. Otherwise
     * Gson decodes the JSON into a list of TextTag.
     */
    public final synchronized List<TextTag> getHistory(String paramString) {
        List localObject;
        ensurePrefs();
        String str = prefs.getString(paramString, null);
        if (TextUtils.isEmpty(str)) {
            localObject = new ArrayList();
        } else {
            networkType = AppPreferences.getTimes();
            networkTime = AppPreferences.getIntervalInMs();


            try {
                localObject = (List) JsonConfig.GSON.fromJson(str, new com.google.gson.reflect.TypeToken<ArrayList<TextTag>>() {
                }.getType());
                return (List<TextTag>) localObject;
            } catch (Exception localException) {
                // Reached when the stored string is not a JSON array of tags. The entries are
                // rebuilt from comma-separated names, so "a,b" becomes two tags, "a" and "b".
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(localException);
                // Falls back to a comma-separated list and stores it again as JSON.
                ArrayList<String> oldTags = new ArrayList<>(Arrays.asList(str.split(",")));
                localObject = new ArrayList<>();
                long l = System.currentTimeMillis();
                for (String oldTag : oldTags) {
                    localObject.add(new TextTag(oldTag, "", 1));
                }
                // Rewriting the value as JSON means later reads take the Gson path.
                prefs.editor().putString(paramString, JsonConfig.GSON.toJson((List<TextTag>) localObject)).apply();
            }
        }
        return (List<TextTag>) localObject;
    }

    /**
     * A tag with an empty name is ignored. The list is read, changed and written under the same
     * lock, so two saves can't lose each other's entry.
     */
    final synchronized void saveHistory(String paramString, TextTag tag) {
        if (TextUtils.isEmpty(tag.getName())) {
            return;
        }
        long l = System.currentTimeMillis();
        List<TextTag> localList = getHistory(paramString);
        boolean bool = false;

        Iterator iterator = localList.iterator();
        while (iterator.hasNext()) {
            TextTag tag2 = (TextTag) iterator.next();
            // A tag counts as a duplicate only when both its type and its name match. A duplicate
            // keeps its old place and is not moved to the front.
            if (tag.getTextTagType() == tag2.getTextTagType())
                if (TextUtils.equals(tag.getName(), tag2.getName())) {
                    bool = true;
                    break;
                }
        }
        // Only one entry is trimmed per save. With 51 entries the last one is dropped, giving 50,
        // and a new tag brings the list back to 51, so the list stops growing at 51.
        if (localList.size() > 50)
            localList.remove(localList.size() - 1);
        if (!bool) {
            localList.add(0, tag);
        }
        // The list is written back even when nothing changed.
        prefs.editor().putString(paramString, JsonConfig.GSON.toJson(localList)).apply();
    }

    /**
     * Returns at once. The write happens later on AsyncExecutor, under the same lock as the other
     * methods.
     */
    public final void saveHistoryAsync(String paramString, TextTag tag) {
        AsyncExecutor.execute(() -> {
            saveHistory(paramString, tag);
        });
    }

    private static void ensurePrefs() {
        if (TextTagHistoryStore.prefs == null)
            TextTagHistoryStore.prefs = PreferenceHelper.obtain(DoutianApp.getInstance(), "tag_history");
    }
}
