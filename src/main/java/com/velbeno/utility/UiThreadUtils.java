package com.velbeno.utility;

public final class UiThreadUtils {

    private UiThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
