package com.obvovan.util.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded cache of the files in one directory, each entry keyed by its file name. When the
 * total passes the maximum the least recently used files are deleted first. The order and sizes
 * are kept in a journal file ("journal") in the same directory, one "CLEAN key size" line per
 * entry, oldest first; files the journal does not list join the order by modification time.
 */
public final class DiskLruCache {
    private static final String JOURNAL_FILE = "journal";
    private static final String JOURNAL_FILE_TEMP = "journal.tmp";
    private static final String CLEAN = "CLEAN";

    public final File directory;
    public final File cacheFile;
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    private long maxSize;
    private long size;
    private boolean closed;

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.cacheFile = new File(directory, JOURNAL_FILE);
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the directory, creating it if needed, and trims it to maxSize bytes.
     */
    public static DiskLruCache open(File directory, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create cache directory " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, maxSize);
        cache.readJournal();
        cache.addUnlistedFiles();
        cache.trimToSize();
        cache.writeJournal();
        return cache;
    }

    public synchronized long size() {
        return size;
    }

    public synchronized void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        trimToSize();
    }

    /**
     * Deletes the entry's file. Returns false when there is no such entry.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Long length = entries.remove(key);
        if (length == null) {
            return false;
        }
        File file = new File(directory, key);
        if (file.exists() && !file.delete()) {
            throw new IOException("Failed to delete " + file);
        }
        size -= length;
        return true;
    }

    /**
     * Deletes every entry's file; the journal stays.
     */
    public synchronized void evictAll() throws IOException {
        checkNotClosed();
        for (String key : new ArrayList<>(entries.keySet())) {
            remove(key);
        }
        writeJournal();
    }

    /**
     * Trims to the maximum size and writes the journal.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        writeJournal();
    }

    /**
     * Closes the cache; with flush, the journal is written first. Later calls other than size and
     * setMaxSize throw.
     */
    public synchronized void close(boolean flush) throws IOException {
        if (closed) {
            return;
        }
        if (flush) {
            flush();
        }
        closed = true;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> iterator = entries.entrySet().iterator();
        while (size > maxSize && iterator.hasNext()) {
            Map.Entry<String, Long> eldest = iterator.next();
            File file = new File(directory, eldest.getKey());
            if (!file.exists() || file.delete()) {
                size -= eldest.getValue();
                iterator.remove();
            }
        }
    }

    private void readJournal() throws IOException {
        if (!cacheFile.exists()) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length != 3 || !CLEAN.equals(parts[0])) {
                    continue;
                }
                File file = new File(directory, parts[1]);
                if (file.isFile()) {
                    put(parts[1], file.length());
                }
            }
        } finally {
            reader.close();
        }
    }

    private void addUnlistedFiles() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && !name.startsWith(JOURNAL_FILE) && !name.contains(" ") && !entries.containsKey(name)) {
                put(name, file.length());
            }
        }
    }

    private void put(String key, long length) {
        Long previous = entries.put(key, length);
        if (previous != null) {
            size -= previous;
        }
        size += length;
    }

    private void writeJournal() throws IOException {
        File temp = new File(directory, JOURNAL_FILE_TEMP);
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entries.entrySet()) {
            lines.add(CLEAN + " " + entry.getKey() + " " + entry.getValue());
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8");
        try {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } finally {
            writer.close();
        }
        if (!temp.renameTo(cacheFile)) {
            cacheFile.delete();
            if (!temp.renameTo(cacheFile)) {
                throw new IOException("Failed to write journal " + cacheFile);
            }
        }
    }
}
