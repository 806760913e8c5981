package com.velbeno.utility;

public final class AppConfig {
    /**
     * Debug builds rethrow errors that release builds only report.
     */
    public static boolean DEBUG = false;

    private AppConfig() {
    }
}
