package com.obvovan.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Stream helpers for reading and writing small files.
 */
public final class IoUtil {

    private IoUtil() {
    }

    /**
     * Closes closeable, ignoring null and any IOException from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies everything from input to output through buffer and returns the number of chars
     * copied. Neither side is closed.
     */
    public static long copy(Reader input, Writer output, char[] buffer) throws IOException {
        long count = 0;
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
