/*
 * File helpers for unique naming, extension checks, free-space and size queries, recursive delete,
 * and move with a copy fallback, plus the choice of the app's data and cache directories.
 * getGDataDir and getCacheDirectory both prefer external storage when it is mounted and fall back
 * to private app directories, testing each candidate with ensureWritableDir. Both may start
 * background work, a data migration or a stale-cache deletion, that is still running when they
 * return.
 */
package com.obvovan.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.obvovan.DoutianApp;
import com.velbeno.utility.io.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class FileUtils {

  /**
   * The name is a second-resolution date-time stamp plus extension, appended without a dot, so
   * callers pass ".jpg" and not "jpg". If the stamp is taken, stamp1 through stamp99 are tried in
   * turn; when all of them exist, the last candidate is returned even though it exists.
   */
  public static File createUniqueFile(File fileDir, String extension) {
    String datePrefix = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance()).toString();
    File d = new File(fileDir, datePrefix + extension);
    if (d.exists()) {
      for (int i = 1; i < 100; i++) {
        d = new File(fileDir, datePrefix + i + extension);
        if (!d.exists())
          return d;
      }
    }
    return d;
  }

  public static String getFileExtension(String path) {
    // Takes the text after the last dot, so "a.tar.gz" gives "gz"; with no dot the result is "".
    int i = path.lastIndexOf('.');
    return i >= 0 ? path.substring(i + 1) : "";
  }

  public static boolean endsWithAnyExtension(String path, String... extensions) {
    // A null or empty path returns false. The test is a plain suffix match after
    // StringUtils.normalize on both sides, with no dot required, and an empty extension list also
    // yields false.
    if (!TextUtils.isEmpty(path)) {
      path = StringUtils.normalize(path);
      for (String extension : extensions) {
        if (path.endsWith(StringUtils.normalize(extension))) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isImageFile(String path) {
    // Only the jpg and jpeg suffixes count, so a png or webp path returns false.
    return endsWithAnyExtension(path, "jpg", "jpeg");
  }

  @SuppressWarnings("deprecation")
  public static long getAvailableSpace(String path) {
    StatFs statFs = new StatFs(path);

    // getAvailableBytes exists from API 18. If it throws, or on older releases, the free-block
    // count times the block size is used instead, and both values are widened to long before
    // multiplying.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
      try {
        return statFs.getAvailableBytes();
      } catch (Throwable e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }

    long blockSize = statFs.getBlockSize();
    long availableBlocks = statFs.getAvailableBlocks();
    return availableBlocks * blockSize;
  }

  /**
   * Sums FileHelper.sizeOf over each argument. An argument whose size lookup throws is logged and
   * adds zero, and no arguments give 0.
   */
  public static long getFolderSize(File... files) {
    long size = 0;
    for (File file : files) {
      try {
        size += FileHelper.sizeOf(file);
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    return size;
  }


  public static void deleteRecursively(File sourceDir) {
    // Removes everything below sourceDir depth-first but never sourceDir itself. listFiles returns
    // null for a plain file or on an I/O error, so nothing is deleted in that case.
    if (sourceDir.exists()) {
      File[] files = sourceDir.listFiles();
      if (files != null)
        for (File file : files) {
          if (file.isDirectory()) {
            deleteRecursively(file);
          }
          // A directory is deleted only after its recursive call has emptied it, because
          // File.delete fails on non-empty directories.
          file.delete();
        }
    }
  }

  /**
   * 重命名文件，失败时先复制再删除源文件
   *
   * @param s      源文件
   * @param t      目标文件
   */
  public static boolean moveFile(File s, File t) {
    // renameTo fails across filesystems, such as from internal to external storage. The copy
    // fallback then reports success once the copy finishes, even if deleting the source fails
    // afterwards; a failed copy returns false.
    boolean success = s.renameTo(t);
    if (!success) {
      try {
        FileHelper.copyFile(s, t);
        success = true;
        try {
          s.delete();
        } catch (Exception e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    return success;
  }

  public static File getGDataDir(final Context context) {
    File d;
    // The external app directory is preferred when storage is mounted and the directory can be
    // created or written. Otherwise the private "gdata" directory is used.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      @SuppressWarnings("deprecation")
      final File sdcard = Environment.getExternalStorageDirectory();
      if (sdcard != null) {
        d = new File(sdcard, DoutianApp.appDirName);
        if (ensureWritableDir(d)) {
          final File targetDir = d;
          // move the old private data into the external directory
          new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
              try {
                // getDir creates the private directory if it is missing, so the copy always has a
                // source, even an empty one.
                File src = context.getDir("gdata", Context.MODE_PRIVATE);
                FileHelper.copyDirectory(src, targetDir);
                FileHelper.deleteDirectory(src);
              } catch (Throwable e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
              }
              return null;
            }
          }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          return d;
        }
      }
    }
    // This is the fallback when external storage is unmounted, absent or not writable.
    d = context.getDir("gdata", Context.MODE_PRIVATE);
    if (!d.mkdir()) {
      com.c.logging.Logs.error("initdir", "gdata crate err");
    }
    return d;
  }

  @SuppressWarnings("deprecation")
  public static File getCacheDirectory(Context context) {
    // Candidates in priority order: the external app cache, the external app directory, the
    // internal cache, and the private gdata_cache. The first one that is writable and can hold
    // both .cache and .files subdirectories wins.
    final List<File> dirs = new ArrayList<>(6);
    File cacheDir = null;

    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      final File sdcard = Environment.getExternalStorageDirectory();
      if (sdcard != null) {
        try {
          cacheDir = context.getExternalCacheDir();
        } catch (NullPointerException e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (cacheDir == null) {
          // This path is built by hand when getExternalCacheDir returns null or throws.
          cacheDir = new File(sdcard.getPath() + "/Android/data/" + context.getPackageName() + "/cache/");
        }
        dirs.add(cacheDir);
        dirs.add(new File(sdcard, DoutianApp.appDirName));
      }
    }


    cacheDir = context.getCacheDir();

    if (cacheDir == null) {
      cacheDir = new File(Environment.getDataDirectory().getPath() + "/data/" + context.getPackageName() + "/cache/");
    }
    dirs.add(cacheDir);
    File gdataCacheDir = context.getDir("gdata_cache", Context.MODE_PRIVATE);
    dirs.add(gdataCacheDir);
    for (File dir : dirs) {
      if (dir == null || !ensureWritableDir(dir)) {
        continue;
      }
      File cacheSubDir = new File(dir, ".cache");
      File files = new File(dir, ".files");
      // When .cache cannot be made, the candidate is skipped. A .files failure is logged below,
      // and the loop also moves on to the next candidate.
      if (!cacheSubDir.exists() && !cacheSubDir.mkdir()) {
        com.c.logging.Logs.error("initdir", "cache parent exist but sub dir create err " + cacheSubDir.getAbsolutePath());
        continue;
      }
      if (files.exists() || files.mkdir()) {
        com.c.logging.Logs.info("initdir", "use cache " + dir.getAbsolutePath());
        // The chosen directory is removed so that only the other candidates are cleaned. The
        // method returns straight after, so the loop's iterator is never advanced past this
        // removal. Candidates earlier in the list that failed are cleaned too.
        dirs.remove(dir);
        // clear the cache folders of the directories that are not used
        AppExecutors.ioExecutor.submit(new SafeRunnable() {
          @Override
          public void execute() {
            for (File unused : dirs) {
              if (unused != null) {
                com.c.logging.Logs.info("initdir", "delete cache in " + unused.getAbsolutePath());
                FileHelper.deleteQuietly(new File(unused, ".cache"));
                FileHelper.deleteQuietly(new File(unused, ".files"));
              }
            }
          }
        });
        return dir;
      }
      com.c.logging.Logs.error("initdir", "cache parent exist but sub dir create err " + files.getAbsolutePath());
    }
    com.c.logging.Logs.error("initdir", "cache dir init err");
    // When no candidate passes, gdata_cache is returned without a further writability check.
    return gdataCacheDir;
  }

  /**
   * mkdirs and mkdir both return false when the directory already exists, so the result always
   * comes from exists() && canWrite(). A null directory yields false, and an exception is logged
   * before the same check is made.
   */
  private static boolean ensureWritableDir(File dir) {
    boolean accessible;
    if (dir != null) {
      try {
        if (!dir.mkdirs() && !dir.mkdir()) {
          accessible = dir.exists() && dir.canWrite();
          return accessible;
        }
        accessible = dir.exists() && dir.canWrite();
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        accessible = dir.exists() && dir.canWrite();
      }
    } else {
      accessible = false;
    }
    return accessible;
  }
}
