/*
 * Each accessor compiles its pattern on the first call and caches it in a static field, and
 * synchronized keeps two threads from compiling it at once. A pattern matches a whole name that
 * ends in a dot and one listed extension, e.g. "Clip.MP4" matches the video and default patterns
 * but not the image pattern.
 */
package com.obvovan.util;

import java.util.regex.Pattern;

/**
 * File-name patterns of the media the album screens list, ignoring case.
 */
public final class MediaPatterns {
    /**
     * Regex alternations without dots, so adding a type means appending "|ext".
     */
    private static final String IMAGE_EXTENSIONS = "jpg|jpeg|png|gif|bmp|webp";
    private static final String VIDEO_EXTENSIONS = "mp4|3gp|mov|mkv|webm";

    private static Pattern imagePattern;
    private static Pattern videoPattern;
    private static Pattern defaultPattern;

    /**
     * Compiled by its first user.
     */
    public static Pattern audioPattern;

    private MediaPatterns() {
    }

    public static synchronized Pattern imagePattern() {
        if (imagePattern == null) {
            imagePattern = Pattern.compile(".*\\.(" + IMAGE_EXTENSIONS + ")$", Pattern.CASE_INSENSITIVE);
        }
        return imagePattern;
    }

    public static synchronized Pattern videoPattern() {
        if (videoPattern == null) {
            videoPattern = Pattern.compile(".*\\.(" + VIDEO_EXTENSIONS + ")$", Pattern.CASE_INSENSITIVE);
        }
        return videoPattern;
    }

    /**
     * Images and videos.
     */
    public static synchronized Pattern defaultPattern() {
        if (defaultPattern == null) {
            // Joins both lists into one alternation, so a single match covers either kind.
            defaultPattern = Pattern.compile(".*\\.(" + IMAGE_EXTENSIONS + "|" + VIDEO_EXTENSIONS + ")$", Pattern.CASE_INSENSITIVE);
        }
        return defaultPattern;
    }
}
