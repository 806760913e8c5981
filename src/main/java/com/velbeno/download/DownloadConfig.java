package com.velbeno.download;

import android.content.Context;

import java.io.File;

/**
 * Set once at startup: the application context the downloads use and the directory they save to.
 */
public final class DownloadConfig {
    public static Context context;
    public static File downloadDir;

    private DownloadConfig() {
    }
}
