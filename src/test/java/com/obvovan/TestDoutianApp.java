package com.obvovan;

import com.obvovan.stub.server.ApiServer;

import java.io.File;
import java.io.IOException;

/**
 * The host's part of the start under Robolectric (which picks this class for DoutianApp by its
 * name): the native library folder that a device gives every app, and the app's API server
 * stand-in on 127.0.0.1 with the host setting pointing at it.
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
            System.setProperty("doutian.api.host", server.getBaseUrl());
        }
        return server;
    }

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        server();
        super.onCreate();
    }
}
