package com.velbeno.utility.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Reads the stream to its end and decodes it with the given charset. The stream stays open.
     */
    public static String readToString(InputStream input, String charsetName) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        return output.toString(charsetName);
    }

    /**
     * Closes without throwing; null is ignored.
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
     * Disconnects an HTTP connection without throwing; other connections are left as they are.
     */
    public static void disconnectQuietly(URLConnection connection) {
        if (connection instanceof HttpURLConnection) {
            try {
                ((HttpURLConnection) connection).disconnect();
            } catch (Exception ignored) {
            }
        }
    }
}
