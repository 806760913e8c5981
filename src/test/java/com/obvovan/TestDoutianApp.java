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
        enableClicks();
        super.onCreate();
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
}
