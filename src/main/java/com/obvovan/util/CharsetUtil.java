package com.obvovan.util;

import java.nio.charset.Charset;

final class CharsetUtil {

    private CharsetUtil() {
    }

    /**
     * The named charset, or the platform default for null.
     */
    static Charset toCharset(String name) {
        return name == null ? Charset.defaultCharset() : Charset.forName(name);
    }

    static String toCharsetName(Charset charset) {
        return charset == null ? Charset.defaultCharset().name() : charset.name();
    }
}
