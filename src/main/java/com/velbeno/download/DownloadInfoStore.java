/*
 * Keeps saved downloads as JSON under their task id in private preferences. save writes or
 * overwrites one entry, remove deletes it, and loadAll parses every string entry back into
 * DownloadInfo objects. Each call reads DownloadConfig.context, so that must be set first.
 */
package com.velbeno.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The saved downloads, one JSON DownloadInfo per task id in the "download_info" preferences, so
 * unfinished downloads come back after a restart.
 */
public final class DownloadInfoStore {
    private static final String PREFS_NAME = "download_info";
    private static final Gson GSON = new Gson();

    private DownloadInfoStore() {
    }

    private static SharedPreferences prefs() {
        return DownloadConfig.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every saved download; entries that no longer parse are skipped.
     */
    public static List<DownloadInfo> loadAll() {
        List<DownloadInfo> infos = new ArrayList<>();
        // Values that are not strings are skipped, and a parse failure drops only that entry, so
        // one corrupt record does not hide the others.
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            try {
                DownloadInfo info = GSON.fromJson((String) entry.getValue(), DownloadInfo.class);
                if (info != null) {
                    infos.add(info);
                }
            } catch (JsonParseException ignored) {
            }
        }
        return infos;
    }

    static void save(DownloadTask task) {
        DownloadInfo info = new DownloadInfo();
        info.mDownloadId = task.getId();
        info.mDownloadTask = task;
        // The key is the id as decimal text, so saving the same task again replaces its entry;
        // apply writes to disk in the background.
        prefs().edit().putString(String.valueOf(info.mDownloadId), GSON.toJson(info)).apply();
    }

    static void remove(int downloadId) {
        prefs().edit().remove(String.valueOf(downloadId)).apply();
    }
}
