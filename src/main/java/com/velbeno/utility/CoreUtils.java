package com.velbeno.utility;

public final class CoreUtils {

    private CoreUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return DeviceUtils.isEmpty(text);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return DeviceUtils.isEqual(a, b);
    }
}
