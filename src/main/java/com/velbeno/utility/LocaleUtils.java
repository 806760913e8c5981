package com.velbeno.utility;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The default locale as a language tag, e.g. "zh-CN", or just "zh" when it has no country.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }

    public static String getAcceptLanguage() {
        return getLanguage();
    }
}
