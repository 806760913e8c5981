/*
 * Manages one shared disk LRU cache in the app cache directory, with its size bound taken from the
 * free space the OS reports. The single instance opens the cache in its constructor.
 * flushDiskCache and enforceDiskLimit first check that the cache is still open on the current
 * cache directory, and reopen it if not, which also recomputes the bound. clearCache removes the
 * cache's files and empties the folders under the files directory. enforceDiskLimit warns the
 * user, evicts everything when free space is very low, and resets the size bound.
 */
package com.obvovan.core;

import android.os.SystemClock;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.util.FileUtils;
import com.obvovan.util.ToastUtils;
import com.obvovan.util.cache.DiskLruCache;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.retrofit.multipart.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public final class CacheManager {
    /**
     * Uptime in ms from SystemClock.elapsedRealtime of the last low-space toast from
     * enforceDiskLimit. It is shared across calls to limit that toast to one per minute, and
     * starting at zero lets the first warning show once uptime passes one minute.
     */
    private static long lastSpaceWarningTime = 0;

    /**
     * Created eagerly when the class loads, so the disk cache is opened on first use of
     * CacheManager.
     */
    private static final CacheManager sInstance = new CacheManager();

    public static CacheManager getInstance() {
        return sInstance;
    }

    /**
     * Null when opening failed or never ran; replaced each time openDiskCache opens a new cache.
     */
    private DiskLruCache diskCache;

    private CacheManager() {
        openDiskCache();
    }

    //初始化缓存, 并从OS获取可用磁盘空间，弹窗提醒磁盘空间不足
    private synchronized boolean openDiskCache() {
        // Returns whether a new cache was opened. When the cache directory is set, any earlier
        // cache is closed and dropped first, so a later failure leaves diskCache null rather than
        // pointing at a closed cache.
        boolean opened;
        if (DoutianApp.cacheDir != null) {
            if (diskCache != null) {
                try {
                    //收起diskCache
                    diskCache.close(true);
                } catch (Throwable throwable) {
                    ThrowableExtension.printStackTrace(throwable);
                }
                diskCache = null;
            }
            try {
                //文件缓存路径
                File cacheDir = DoutianApp.cacheDir;
                //获取OS磁盘空间
                long availableSpace = FileUtils.getAvailableSpace(cacheDir.getAbsolutePath());
                //磁盘上实际缓存的大小
                long currentFileCacheSize = FileUtils.getFolderSize(cacheDir);
                // Bound example: 50 MB free plus 10 MB already cached is 60 MB, inside the range,
                // so it is used as is; 100 MB plus 10 MB is capped at 80 MB; 5 MB plus 3 MB is
                // raised to 20 MB and also triggers the toast below. Counting the cache's own size
                // lets it keep the space it already holds.
                final long SIZE_20MB = 20 * 1024 * 1024L;
                final long SIZE_80MB = 80 * 1024 * 1024L;
                //取文件缓存大小和OS可用空间之和, 限制在SIZE_20MB到SIZE_80MB之间, 赋值给maxCacheSize
                long maxCacheSize = Math.max(Math.min(availableSpace + currentFileCacheSize, SIZE_80MB), SIZE_20MB);
                //可以用来缓存的空间比较小
                if ((availableSpace + currentFileCacheSize) < SIZE_20MB) {
                    ToastUtils.showToast(R.string.disk_free_space_limit);
                }
                diskCache = DiskLruCache.open(cacheDir, maxCacheSize);
                opened = true;
            } catch (Throwable throwable) {
                // A failure in measuring space or opening is printed and ends with diskCache null
                // and a false result.
                ThrowableExtension.printStackTrace(throwable);
                opened = false;
            }
        } else {
            opened = false;
        }
        return opened;
    }

    /**
     * @see #ensureDiskCache
     */
    private synchronized boolean isDiskCacheStale() {
        // Stale when no cache is open, or when it was opened on a directory other than the current
        // DoutianApp.cacheDir (compared by absolute path), so a changed cache directory forces a
        // reopen.
        return diskCache == null || !diskCache.directory.getAbsolutePath().equals(DoutianApp.cacheDir.getAbsolutePath());
    }

    /**
     * DiskCache是否被修改或者空
     *
     * @return true if DiskCache is available
     */
    private synchronized boolean ensureDiskCache() {
        // Reopens only when stale; otherwise diskCache is known to be non-null, so this returns
        // true.
        if (isDiskCacheStale()) {
            return openDiskCache();
        } else {
            return diskCache != null;
        }
    }

    /**
     * 刷新磁盘缓存
     */
    private synchronized void flushDiskCache() {
        if (ensureDiskCache()) {
            try {
                // Runs only on a usable cache, and errors are just printed, so callers never see
                // an exception here.
                diskCache.flush();
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        }
    }

    public final long getCacheSize() {
        long result = 0;
        // Reads the length of cacheFile without taking the lock or reopening; gives 0 when no
        // cache is open or cacheFile is null.
        if (diskCache != null) {
            DiskLruCache cache = diskCache;
            if (cache.cacheFile != null) {
                result = cache.cacheFile.length();
            }
        }
        return result;
    }

    /**
     * 清除所有的缓存文件
     *
     * @return count
     */
    public final synchronized int clearCache(ProgressListener feedbackListener) {
        // Adds one for each entry the cache reports as removed and one for each file then deleted
        // from disk.
        int garbageCount = 0;
        File[] files = DoutianApp.cacheDir.listFiles();
        if (files != null) {
            for (int index = 0; index < files.length; index++) {
                File file = files[index];
                // Files whose names contain "journal" are left in place and never reported to the
                // listener. Every other file is removed from the cache by its name, then deleted
                // directly if it still exists.
                if (!file.getName().contains("journal")) {
                    if (diskCache != null) {
                        try {
                            if (diskCache.remove(file.getName())) {
                                garbageCount++;
                            }
                        } catch (Throwable throwable) {
                            ThrowableExtension.printStackTrace(throwable);
                            com.c.logging.Logs.tag("").warn("remove fail:" + file.getName(), throwable);
                        }
                    }
                    if (file.exists()) {
                        if (file.delete()) {
                            garbageCount++;
                        }
                    }
                    // The listener gets the file's index in the full listing, with journal files
                    // counted. Returning true stops the loop and leaves the later files in place.
                    if (feedbackListener != null && feedbackListener.onProgress(index)) {
                        break;
                    }
                }
            }
            // The flush follows the removals and reopens the cache first if it is stale.
            flushDiskCache();
        }
        // Runs even when the cache directory could not be listed.
        clearTempDirs();//清除临时目录
        return garbageCount;
    }

    /**
     * Deletes the files directly inside each subdirectory of DoutianApp.filesDir, then each entry
     * itself. Delete results are ignored, and an exception is printed and ends the pass.
     */
    private static void clearTempDirs() {
        try {
            File[] files = DoutianApp.filesDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        File[] subFiles = file.listFiles();
                        if (subFiles != null) {
                            for (File subFile : subFiles) {
                                subFile.delete();
                            }
                        }
                    }
                    file.delete();
                }
            }
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    /**
     * 保证磁盘上有足够空间来存储缓存
     */
    public final synchronized void enforceDiskLimit() {
        // Continues when the open cache is current or a reopen succeeds, so diskCache is non-null
        // below.
        if (!isDiskCacheStale() || openDiskCache()) {
            // A negative result from the space query counts as zero.
            long availableSpace = Math.max(0, FileUtils.getAvailableSpace(DoutianApp.cacheDir.getAbsolutePath()));
            // Example: 3 MB cached plus 4 MB free is 7 MB, under 20 MB, so the toast shows if a
            // minute has passed since the last one. Because free space is 5 MB or less, everything
            // is also evicted.
            if (diskCache.size() + availableSpace < 20 * 1024 * 1024) {
                if (SystemClock.elapsedRealtime() - lastSpaceWarningTime > 60 * 1000) {
                    lastSpaceWarningTime = SystemClock.elapsedRealtime();
                    ToastUtils.showToast(R.string.disk_free_space_limit);
                }
                if (availableSpace <= 5 * 1024 * 1024) {
                    try {
                        diskCache.evictAll();
                    } catch (Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }
            }
            // The bound uses the size after any eviction. If eviction empties the cache in the
            // example above, 0 plus 4 MB is raised to 20 MB; 30 MB cached plus 70 MB free is
            // capped at 80 MB.
            long max = Math.max(Math.min(diskCache.size() + availableSpace, 80 * 1024 * 1024), 20 * 1024 * 1024);
            diskCache.setMaxSize(max);
        }
    }

    /**
     * Checked IOException subtype for running out of disk space; it adds no fields of its own.
     */
    public static class NoMoreDiskSpaceException extends IOException {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Serializable pair of a JSON string and its expiry value. The fixed serialVersionUID keeps
     * earlier serialized entries readable while the fields stay compatible.
     */
    static class CacheEntry implements Serializable {

        private static final long serialVersionUID = -5682307075359201485L;
        public final String mJson;
        public final long mExpireDate;

        public CacheEntry(String json, long expireDate) {
            mJson = json;
            mExpireDate = expireDate;
        }
    }

}
