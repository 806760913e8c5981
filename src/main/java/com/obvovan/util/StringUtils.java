package com.obvovan.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.velbeno.utility.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The app string, formatted with the arguments when there are any.
     */
    public static String getString(int resId, Object... args) {
        if (args == null || args.length == 0) {
            return DoutianApp.getAppContext().getString(resId);
        }
        return DoutianApp.getAppContext().getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static CharSequence getText(TextView view) {
        return DeviceUtils.getInputText(view);
    }

    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String encodeUrl(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The MIME type for the file name's extension, or null when the extension is unknown.
     */
    public static String getMimeType(String fileName) {
        String extension = FileUtils.getFileExtension(fileName);
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }

    /**
     * Lower case for case-insensitive comparison; null gives "".
     */
    public static String normalize(String text) {
        return text == null ? "" : text.toLowerCase(Locale.US);
    }

    /**
     * True for characters that take two columns: CJK ideographs, kana, Hangul and full-width
     * forms.
     */
    public static boolean isWideChar(int codePoint) {
        return (codePoint >= 0x1100 && codePoint <= 0x115F)
                || (codePoint >= 0x2E80 && codePoint <= 0xA4CF && codePoint != 0x303F)
                || (codePoint >= 0xAC00 && codePoint <= 0xD7A3)
                || (codePoint >= 0xF900 && codePoint <= 0xFAFF)
                || (codePoint >= 0xFE30 && codePoint <= 0xFE4F)
                || (codePoint >= 0xFF00 && codePoint <= 0xFF60)
                || (codePoint >= 0xFFE0 && codePoint <= 0xFFE6)
                || (codePoint >= 0x20000 && codePoint <= 0x3FFFD);
    }

    public static boolean isDoubleWidth(int codePoint) {
        return isWideChar(codePoint);
    }

    public static boolean isFullWidth(int codePoint) {
        return isWideChar(codePoint);
    }
}
