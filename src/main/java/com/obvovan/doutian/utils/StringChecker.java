package com.obvovan.doutian.utils;

public final class StringChecker {

    private StringChecker() {
    }

    /** True for a string with at least one character; false for null or "". */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
