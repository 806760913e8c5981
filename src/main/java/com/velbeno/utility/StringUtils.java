package com.velbeno.utility;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return DeviceUtils.isEmpty(text);
    }
}
