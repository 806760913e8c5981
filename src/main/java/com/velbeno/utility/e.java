package com.velbeno.utility;

/**
 * The short name some callers use for DeviceUtils' empty and equality tests.
 */
public final class e {

    private e() {
    }

    public static boolean a(CharSequence text) {
        return DeviceUtils.isEmpty(text);
    }

    public static boolean a(CharSequence a, CharSequence b) {
        return DeviceUtils.isEqual(a, b);
    }
}
