package com.obvovan.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    private DateFormats() {
    }

    /**
     * A date format with US digits and names, as machine-written dates (EXIF, headers) use.
     */
    public static SimpleDateFormat create(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * String.format with US number formatting, independent of the device language.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
