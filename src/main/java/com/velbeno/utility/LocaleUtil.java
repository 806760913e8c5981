package com.velbeno.utility;

public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static String getAcceptLanguage() {
        return LocaleUtils.getAcceptLanguage();
    }
}
