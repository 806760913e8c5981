/*
 * Stand-in for the ksffmpeg native-library distribution: checkVersionAndLoadFFmpeg loads the FFmpeg
 * libraries of the requested version through the given loader. This stand-in ships no FFmpeg
 * library, so there is nothing to load and the call returns at once.
 */
package com.kwai.video.ksffmpegandroid;

public final class KSFFmpegAARDistribution {

    private KSFFmpegAARDistribution() {
    }

    public static void checkVersionAndLoadFFmpeg(String version, SoLoader loader) {
    }

    /** Loads a native library for the distribution. */
    public interface SoLoader {
    }
}
