/*
 * Each show variant ends in one of two private paths. show builds a plain Toast and can cancel and
 * replace the one kept in a Handle; showHud builds a HudToast with an icon. Both return early on
 * null or empty text and switch to the UI thread before touching any toast.
 */
package com.obvovan.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.obvovan.DoutianApp;
import com.obvovan.widget.HudToast;
import com.velbeno.utility.ThreadUtils;

/**
 * Short toasts from any thread: they are shown on the main thread. Resource ids are formatted with
 * the given arguments; empty texts show nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Remembers the toast shown through it, so the next toast through the same handle replaces it.
     */
    public static final class Handle {
        /**
         * Read and written only inside the UI-thread runnable, so the previous toast is cancelled
         * before the new one is stored.
         */
        Toast toast;
    }

    public static Handle createHandle() {
        return new Handle();
    }

    public static void show(CharSequence text) {
        show(text, null);
    }

    /**
     * Goes through StringUtils.getString, so with no arguments the string is fetched unformatted,
     * and an empty result shows nothing.
     */
    public static void show(int resId, Object... args) {
        show(StringUtils.getString(resId, args));
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId, Object... args) {
        show(resId, args);
    }

    public static void showRes(int resId, Object... args) {
        show(resId, args);
    }

    public static void showFormattedToast(int resId, Object... args) {
        show(resId, args);
    }

    public static void showInfo(int resId, Object... args) {
        show(resId, args);
    }

    public static void showAlert(int resId, Object... args) {
        show(resId, args);
    }

    public static void showError(int resId, Object... args) {
        show(resId, args);
    }

    public static void showError(CharSequence text, Handle handle) {
        show(text, handle);
    }

    public static void showMessage(int resId, Object... args) {
        show(resId, args);
    }

    public static void showMessage(CharSequence text, Handle handle) {
        show(text, handle);
    }

    /**
     * The handle comes before the varargs so that it is not taken as a format argument.
     */
    public static void showMessage(int resId, Handle handle, Object... args) {
        show(StringUtils.getString(resId, args), handle);
    }

    /**
     * A centred toast with the done icon.
     */
    public static void success(CharSequence text) {
        showHud(text, HudToast.successIcon);
    }

    /**
     * A centred toast with the warning icon.
     */
    public static void error(CharSequence text) {
        showHud(text, HudToast.warningIcon);
    }

    private static void show(final CharSequence text, final Handle handle) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first means toasts sent quickly through one handle replace each other
                // instead of waiting in line; toasts sent without a handle are independent.
                if (handle != null && handle.toast != null) {
                    handle.toast.cancel();
                }
                // Uses the application context, since these calls come from any thread and any
                // screen.
                Toast toast = Toast.makeText(DoutianApp.getAppContext(), text, Toast.LENGTH_SHORT);
                if (handle != null) {
                    handle.toast = toast;
                }
                toast.show();
            }
        });
    }

    private static void showHud(final CharSequence text, final int iconRes) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same short duration as plain toasts, with the icon chosen by success or
                // error.
                HudToast.makeHud(DoutianApp.getAppContext(), text, Toast.LENGTH_SHORT, iconRes).show();
            }
        });
    }
}
