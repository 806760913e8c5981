package com.velbeno.utility.io;

import java.io.Closeable;

public final class StreamHelper {

    private StreamHelper() {
    }

    public static void closeQuietly(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
