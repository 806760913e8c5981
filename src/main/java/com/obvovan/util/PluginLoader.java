/*
 * Reads the asset line by line, parsing each line as JSON that maps a key to a list of ImplInfo.
 * Each named class is then loaded with Class.forName with initialisation, so its static
 * initialisers run. The loaded flag, guarded by the synchronized method, makes later calls return
 * at once.
 */
package com.obvovan.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.annotation.ImplInfo;
import com.velbeno.utility.io.StreamUtils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Loads and initialises the plugin implementation classes listed in the classes_list asset, once
 * per process, so a process other than the main one has them ready before a plugin is created.
 */
public final class PluginLoader {
    private static final String TAG = "PluginLoader";
    private static boolean loaded;

    private PluginLoader() {
    }

    public static synchronized void loadPlugins(Context context) {
        if (loaded) {
            return;
        }
        // The flag is set before any work, so a failed attempt is not retried in this process.
        loaded = true;
        InputStream input = null;
        try {
            input = context.getAssets().open("classes_list");
            Type type = new TypeToken<Map<String, List<ImplInfo>>>() {
            }.getType();
            Gson gson = new Gson();
            ClassLoader classLoader = PluginLoader.class.getClassLoader();
            for (String line : StreamUtils.readLines(input)) {
                Map<String, List<ImplInfo>> map = gson.fromJson(line, type);
                // Gson gives null for a blank line, which is skipped.
                if (map == null) {
                    continue;
                }
                for (List<ImplInfo> infos : map.values()) {
                    for (ImplInfo info : infos) {
                        try {
                            // initialize=true runs the class's static initialisers. A class that
                            // fails is logged and the remaining classes still load.
                            Class.forName(info.getClassName(), true, classLoader);
                        } catch (Throwable t) {
                            Log.w(TAG, "fail to load plugin class " + info.getClassName(), t);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "fail to load plugins", e);
        } finally {
            StreamUtils.closeQuietly(input);
        }
    }
}
