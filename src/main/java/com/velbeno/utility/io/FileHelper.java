package com.velbeno.utility.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileHelper {

    private FileHelper() {
    }

    /**
     * The length of a file, or the summed length of every file under a directory. A missing file
     * counts as zero.
     */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Copies the bytes of source over target, creating target's parent directories, and keeps the
     * source's modification time.
     */
    public static void copyFile(File source, File target) throws IOException {
        if (!source.isFile()) {
            throw new IOException("Source '" + source + "' is not a file");
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Directory '" + parent + "' could not be created");
        }
        InputStream input = new FileInputStream(source);
        try {
            OutputStream output = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } finally {
                output.close();
            }
        } finally {
            IOUtils.closeQuietly(input);
        }
        target.setLastModified(source.lastModified());
    }

    /**
     * Copies the whole tree under source into target, merging with what target already holds.
     */
    public static void copyDirectory(File source, File target) throws IOException {
        if (!source.isDirectory()) {
            throw new IOException("Source '" + source + "' is not a directory");
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("Directory '" + target + "' could not be created");
        }
        File[] children = source.listFiles();
        if (children == null) {
            throw new IOException("Failed to list contents of " + source);
        }
        for (File child : children) {
            File copy = new File(target, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, copy);
            } else {
                copyFile(child, copy);
            }
        }
    }

    /**
     * Deletes the directory and everything under it. A missing directory is not an error.
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else if (!child.delete() && child.exists()) {
                    throw new IOException("Unable to delete file: " + child);
                }
            }
        }
        if (!directory.delete() && directory.exists()) {
            throw new IOException("Unable to delete directory " + directory);
        }
    }

    /**
     * Deletes a file or a whole directory tree and never throws.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                deleteDirectory(file);
                return true;
            }
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }
}
