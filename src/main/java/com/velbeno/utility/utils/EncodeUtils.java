/*
 * Wraps URLEncoder's form encoding, so "a b&c" gives "a+b%26c".
 */
package com.velbeno.utility.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodeUtils {

    private EncodeUtils() {
    }

    /**
     * URL-encodes the text as UTF-8.
     */
    public static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
