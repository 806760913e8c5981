package com.velbeno.utility.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    public static String readFileToString(File file) throws IOException {
        FileInputStream input = new FileInputStream(file);
        try {
            return IOUtils.readToString(input, "UTF-8");
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file and creating its parent directories.
     */
    public static void writeStringToFile(File file, String text) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Directory '" + parent + "' could not be created");
        }
        OutputStream output = new FileOutputStream(file, false);
        try {
            if (text != null) {
                output.write(text.getBytes("UTF-8"));
            }
        } finally {
            output.close();
        }
    }

    /**
     * Creates a new empty JPEG file in the directory, named after the current time, e.g.
     * "IMG_20240101_120000_123456.jpg".
     */
    public static File createImageFile(File directory) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Directory '" + directory + "' could not be created");
        }
        String prefix = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        return File.createTempFile(prefix, ".jpg", directory);
    }
}
