/*
 * Reads device figures from Android services and from /proc and /sys files. It covers total and
 * available memory, CPU core count and usage, music volume ratio, screen brightness, and the total
 * and free bytes of a filesystem. Most readers return 0 or an absent Optional instead of throwing
 * when their source is missing. androidId is a process-wide cache that the reporter fills.
 */
package com.kwai.kanas.device;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterators;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Iterator;

/**
 * 通过调用系统方法获取设备信息的方法库
 */
public final class SystemInfoUtils {

    /**
     * This cache is a plain static written from the reporter's thread, with no locking.
     */
    static String androidId;

    /**
     * Returns the MemTotal figure in kB as /proc/meminfo states it. It returns 0 when no such line
     * exists or the file can't be read.
     */
    public static long getTotalMemory() {
        File file = new File("/proc/meminfo");
        try {
            Iterator<String> iterator = Files.asCharSource(file, Charsets.UTF_8).readLines().iterator();
            String totalMemory;
            do {
                if(!iterator.hasNext()) {
                    return 0L;
                }

                totalMemory = (String)iterator.next();
            } while(!totalMemory.contains("MemTotal"));

            // Split the line on whitespace and read its second field, "0" when it is missing
            Splitter splitter = Splitter.onPattern("\\s+");
            Iterable<String> fields = splitter.split(totalMemory);
            Preconditions.checkNotNull(fields);
            Iterator<String> fieldIterator = fields.iterator();
            Iterators.advance(fieldIterator, 1);
            // For "MemTotal:  3906000 kB", the skip lands on "3906000". A non-numeric field throws
            // NumberFormatException, which is not caught here.
            return Long.valueOf(Iterators.getNext(fieldIterator, "0"));
        } catch (IOException e) {
        }
        return 0L;
    }

    /**
     * The result is absent only when there is no ActivityManager. MemoryInfo holds byte counts.
     */
    static Optional<ActivityManager.MemoryInfo> getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager == null) {
            return Optional.absent();
        } else {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return Optional.of(memoryInfo);
        }
    }

    /**
     * Counts the entries of /sys/devices/system/cpu that CpuDirectoryFilter accepts. Runtime's
     * processor count is used only when a SecurityException is thrown.
     */
    public static int getCpuCoreCount() {

        int cores;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(CpuDirectoryFilter.INSTANCE);
            cores = files.length;
        } catch (SecurityException e) {
                cores = Runtime.getRuntime().availableProcessors();
        }
        return cores;
    }

    /**
     * Reads the first line of /proc/stat twice, 100 ms apart, and returns the share of the change
     * spent in the summed busy fields, rounded to three decimals. Fields 1 to 3 and 5 to 8 count as
     * busy and field 4 as idle, with the "cpu" label at index 0. For example, a busy delta of 30
     * and an idle delta of 70 give 0.300.
     */
    static float getCpuUsage() {
        float cpuUsage = 0f;
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile("/proc/stat", "r");
            Throwable throwable = null;
            try {
                Integer[] userIndex = new Integer[]{1, 2, 3, 5, 6, 7, 8};
                Integer[] idleIndex = new Integer[]{4};
                String line = randomAccessFile.readLine();
                // Splitting "cpu  100 20 ..." on runs of spaces puts "cpu" at index 0 and the
                // counters from index 1 onward.
                String[] wordsList = line.split(" +");
                // BigInteger holds the cumulative tick counters, so large values neither overflow
                // nor lose precision.
                BigInteger idle1 = new BigInteger(wordsList[idleIndex[0]]);
                BigInteger user1 = BigInteger.ZERO;
                for (int uId : userIndex) {
                    user1 = user1.add(new BigInteger(wordsList[uId]));
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // If we are interrupted, it's no big deal.
                }
                // Seeking back to 0 rereads the same first line, which the kernel refreshes with
                // newer totals.
                randomAccessFile.seek(0);
                line = randomAccessFile.readLine();
                wordsList = line.split(" +");
                BigInteger idle2 = new BigInteger(wordsList[idleIndex[0]]);
                BigInteger user2 = BigInteger.ZERO;
                for (int uId : userIndex) {
                    user2 = user2.add(new BigInteger(wordsList[uId]));
                }
                BigInteger totalTime = user2.add(idle2).subtract(user1.add(idle1));
                // No ticks elapsed, or a counter reset, gives a non-positive total and yields 0.
                if (totalTime.compareTo(BigInteger.ZERO) <= 0) {
                    cpuUsage = 0.0f;
                } else {
                    BigDecimal totalTimeDec = new BigDecimal(totalTime);
                    cpuUsage = new BigDecimal(user2.subtract(user1)).divide(totalTimeDec, 3, RoundingMode.HALF_EVEN).floatValue();
                }
                return cpuUsage;
            } catch (Throwable th) {
                throwable = th;
                throw th;
            } finally {
                if (throwable != null) {
                    try {
                        randomAccessFile.close();
                    } catch (Throwable th2) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.addSuppressed(throwable, th2);
                    }
                } else {
                    randomAccessFile.close();
                }
            }
        } catch (IOException e4) {
            return 0.0f;
        }
    }

    /**
     * Returns the music stream's current volume over its maximum, so 7 of 15 gives about 0.467. It
     * returns 0 when there is no AudioManager, the maximum is 0, or the call throws
     * NullPointerException.
     */
    public static float getVolumeRatio(Context context) {
        float volume = 0.0F;
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager == null) {
            return volume;
        } else {
            try {
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if(streamMaxVolume == 0) {
                    return volume;
                } else {
                    volume = (float)streamVolume / (float)streamMaxVolume;
                    return volume;
                }
            } catch (NullPointerException e) {
                return volume;
            }
        }
    }

    /**
     * Returns the raw screen_brightness setting (0..255 on most devices), or 0 if the setting is
     * absent.
     */
    public static int getScreenBrightness(Context context) {
        int value = 0;
        ContentResolver contentResolver = context.getContentResolver();

        try {
            value = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return value;
    }

    /**
     * Block count times block size. Before API 18 only int getters exist, so both are widened to
     * long before multiplying: 8,000,000 blocks of 4,096 bytes make 32,768,000,000, which fits in
     * a long but not in an int. An invalid path makes StatFs throw IllegalArgumentException, and
     * the result is 0.
     */
    public static long getTotalBytes(File dir) {
        long sz = 0L;
        try{
            StatFs e = new StatFs(dir.getPath());

            if(Build.VERSION.SDK_INT < 18) {
                long blockSize = (long)e.getBlockSize();
                sz = (long)e.getBlockCount() * blockSize;
            } else {
                long blockSize = e.getBlockSizeLong();
                sz = e.getBlockCountLong() * blockSize;
            }
        } catch (IllegalArgumentException e) {
        }

        return sz;
    }

    /**
     * Same as getTotalBytes, but counts blocks available to the app instead of all blocks.
     */
    public static long getAvailableBytes(File dir) {
        long sz = 0L;
        try{
            StatFs e = new StatFs(dir.getPath());

            if(Build.VERSION.SDK_INT < 18) {
                long blockSize = (long)e.getBlockSize();
                sz = (long)e.getAvailableBlocks() * blockSize;
            } else {
                long blockSize = e.getBlockSizeLong();
                sz = e.getAvailableBlocksLong() * blockSize;
            }
        } catch (IllegalArgumentException e) {
        }

        return sz;
    }
}
