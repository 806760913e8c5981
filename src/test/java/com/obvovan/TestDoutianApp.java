package com.obvovan;

import com.obvovan.stub.server.ApiServer;

import java.io.File;
import java.io.IOException;

/**
 * The host's part of the start under Robolectric (which picks this class for DoutianApp by its
 * name): the native library folder that a device gives every app, and the app's API server
 * stand-in on 127.0.0.1 with the host setting pointing at it. Each app start (each test) finds
 * the server as freshly started.
 */
public class TestDoutianApp extends DoutianApp {
    public static ApiServer server;

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (test configuration) has its own server; the property is global.
        System.setProperty("doutian.api.host", server.getBaseUrl());
        return server;
    }

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        // Each app start (each test) finds the server as freshly started.
        server().reset();
        freshProcess();
        enableClicks();
        super.onCreate();
        freshAlbumCaches();
    }

    /**
     * AlbumCache builds its caches once per process, for that process's app; under Robolectric
     * they would keep an earlier test's app and its folders, which the album list then shows.
     */
    private void freshAlbumCaches() {
        for (java.lang.reflect.Field field : com.obvovan.AlbumCache.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                    && com.obvovan.AlbumCache.class.isAssignableFrom(field.getType())) {
                try {
                    java.lang.reflect.Constructor<?> cache = field.getType().getDeclaredConstructor(android.content.Context.class);
                    cache.setAccessible(true);
                    field.setAccessible(true);
                    field.set(null, cache.newInstance(this));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * ButterKnife's click guard is re-enabled by a runnable posted to the main looper; Robolectric
     * drops that looper's queue when a test ends, where a device would have run it.
     */
    private static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A device starts the app in a new process, where these classes' static preference holders
     * and caches begin empty; under Robolectric they outlive the previous test's app.
     */
    private static void freshProcess() {
        for (Class<?> holder : new Class<?>[]{com.obvovan.doutian.helper.AppPrefs.class,
                com.obvovan.network.HostConfig.class, com.obvovan.util.AppPreferences.class}) {
            for (java.lang.reflect.Field field : holder.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isFinal(modifiers)
                        || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof android.content.SharedPreferences) {
                        ((android.content.SharedPreferences) value).edit().clear().commit();
                    } else {
                        field.set(null, null);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
