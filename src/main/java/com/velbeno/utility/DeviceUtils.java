package com.velbeno.utility;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers shared by the app: null-safe empty and equality tests, and the small formatters
 * that the lists and editors use.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }

    /**
     * Compares the characters; two nulls are equal, null and a text are not.
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return isEqual(a, b);
    }

    public static boolean isEquals(CharSequence a, CharSequence b) {
        return isEqual(a, b);
    }

    public static String formatCount(long count) {
        return String.valueOf(count);
    }

    /**
     * Formats epoch milliseconds as local "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * The view's text, or "" when the view or its text is null.
     */
    public static CharSequence getInputText(TextView view) {
        CharSequence text = view == null ? null : view.getText();
        return text == null ? "" : text;
    }

    public static CharSequence getEditorText(TextView view) {
        return getInputText(view);
    }

    /**
     * The status text of a comment whose sending failed; null becomes "".
     */
    public static CharSequence toFailedText(CharSequence text) {
        return text == null ? "" : text;
    }

    /**
     * The status text of a comment still being sent; null becomes "".
     */
    public static CharSequence toPendingText(CharSequence text) {
        return toFailedText(text);
    }
}
