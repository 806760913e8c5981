package com.obvovan.util;

import java.io.Writer;

/**
 * A Writer that collects into a StringBuilder; toString() gives what was written.
 */
final class StringBuilderWriter extends Writer {
    private final StringBuilder builder = new StringBuilder();

    @Override
    public void write(char[] buffer, int offset, int length) {
        builder.append(buffer, offset, length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
