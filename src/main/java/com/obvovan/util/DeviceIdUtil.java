/*
 * Builds a device identifier prefixed with "ANDROID_" and adds small helpers for package size,
 * market-app lookup and a log-manager state check. getDeviceId prefers the system Android id. If
 * that id is not usable, it reconciles three stored copies (shared preferences and two files on
 * external storage) and restores the missing copies from whichever ones agree. As a last resort it
 * generates a random hex id and stores it in all three places. File writes run on the AsyncTask
 * thread pool, so a value written by one call may not be on disk yet when the next call reads it.
 */
package com.obvovan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.io.IoUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public final class DeviceIdUtil {
    /**
     * These are the two file copies of the stored id, and both paths are fixed when the class
     * loads.
     */
    private static final File didFile = new File(Environment.getExternalStorageDirectory(), "cosmic/.cosmic_did");
    private static final File externalDidFile = new File(Environment.getExternalStorageDirectory(), "");
    private static final Pattern validIdPattern = Pattern.compile("");

    /**
     * Calls getPackageSizeInfo by reflection. It picks the two-argument form on API 16 and below
     * and the three-argument form, with an extra int derived from the process uid, above that.
     */
    public static void queryPackageSize(Context context, IPackageStatsObserver.Stub observer) {
        try {
            if (Build.VERSION.SDK_INT <= 16) {
                PackageManager.class.getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class}).invoke(context.getPackageManager(), new Object[]{context.getPackageName(), observer});
            } else {
                PackageManager.class.getMethod("getPackageSizeInfo", new Class[]{String.class, Integer.TYPE, IPackageStatsObserver.class}).invoke(context.getPackageManager(), new Object[]{context.getPackageName(), Integer.valueOf(android.os.Process.myUid() / 100000), observer});
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            try {
                // Reports an unsuccessful result with null stats so that a caller waiting on the
                // observer still hears back when the query could not start; a failure here is only
                // logged.
                observer.onGetStatsCompleted(null, false);
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }
    }

    /**
     * True when at least one activity resolves a market details link for this app's own package
     * name.
     */
    public static boolean isMarketInstalled() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + DoutianApp.getInstance().getPackageName()));
        return DoutianApp.getInstance().getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    /**
     * Any positive service state from the log manager counts as true; zero or a negative value
     * counts as false.
     */
    public static boolean hasUnread() {
        return DoutianApp.getLogManager().getServiceState() > 0;
    }

    /**
     * Returns the first source that passes isValidId, with an "ANDROID_" prefix: the system id,
     * then the reconciled stored copy, then a newly generated id. Example: preferences hold X, the
     * first file holds X and the external file is empty; the first branch below writes X to the
     * external file, and if X passes the check the result is "ANDROID_X".
     */
    public static String getDeviceId() {
        String androidIdStr = readAndroidId();
        if (isValidId(androidIdStr)) {
            return "ANDROID_" + androidIdStr;
        }
        String prefAndroidId = DoutianApp.getInstance().getSharedPreferences(DoutianApp.appDirName, 0).getString("android_id", null);
        String fileId = readFile(didFile);
        String extendFileId = readFile(externalDidFile);
        // restore the id from whichever copy survived and write it back to the missing ones
        if (TextUtils.isEmpty(prefAndroidId) || !prefAndroidId.equals(fileId) || !prefAndroidId.equals(extendFileId)) {
            // When preferences agree with one file, only the other file is rewritten, so two
            // agreeing copies win over any lone copy.
            if (!TextUtils.isEmpty(prefAndroidId) && prefAndroidId.equals(fileId)) {
                writeFileAsync(externalDidFile, prefAndroidId);
            } else if (!TextUtils.isEmpty(prefAndroidId) && prefAndroidId.equals(extendFileId)) {
                writeFileAsync(didFile, prefAndroidId);
            } else if (!TextUtils.isEmpty(fileId) && fileId.equals(extendFileId)) {
                saveAndroidId(fileId);
                prefAndroidId = fileId;
            } else if (!TextUtils.isEmpty(prefAndroidId)) {
                writeFileAsync(didFile, prefAndroidId);
                writeFileAsync(externalDidFile, prefAndroidId);
            } else if (!TextUtils.isEmpty(fileId)) {
                saveAndroidId(fileId);
                writeFileAsync(externalDidFile, fileId);
                prefAndroidId = fileId;
            } else if (!TextUtils.isEmpty(extendFileId)) {
                saveAndroidId(extendFileId);
                writeFileAsync(didFile, extendFileId);
                prefAndroidId = extendFileId;
            } else {
                // Nothing is stored anywhere, so the random-id path below decides the result.
                prefAndroidId = null;
            }
        }
        // A reconciled value must still pass isValidId; one that fails is replaced by a new random
        // id below.
        if (isValidId(prefAndroidId)) {
            return "ANDROID_" + prefAndroidId;
        }
        // If generation throws, randomId is null, nothing is stored, and the concatenation below
        // yields "ANDROID_null".
        String randomId = generateRandomId();
        if (randomId != null) {
            saveAndroidId(randomId);
            writeFileAsync(didFile, randomId);
            writeFileAsync(externalDidFile, randomId);
        }
        return "ANDROID_" + randomId;
    }

    @SuppressLint({"HardwareIds"})
    private static String readAndroidId() {
        try {
            return Settings.Secure.getString(DoutianApp.getInstance().getContentResolver(), "android_id");
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            return null;
        }
    }

    private static String generateRandomId() {
        try {
            // Gives the hex form of a random long, for example 255 becomes "ff"; a negative value
            // prints as 16 hex digits of its two's complement.
            return Long.toHexString(ThreadUtil.randomLong());
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            return null;
        }
    }

    private static boolean isValidId(String id) {
        // Null or empty ids fail before the pattern is consulted, and find() accepts a match
        // anywhere in the string.
        return !TextUtils.isEmpty(id) && validIdPattern.matcher(id).find();
    }

    private static void saveAndroidId(String id) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        DoutianApp.getInstance().getSharedPreferences(DoutianApp.appDirName, 0).edit().putString("android_id", id).apply();
    }

    /**
     * Fire-and-forget: the write overwrites the file (append is false) and creates missing parent
     * directories. Every Exception is swallowed, so the caller never learns that a write failed.
     */
    private static void writeFileAsync(File file, String content) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected final Void doInBackground(Void... params) {
                FileOutputStream output = null;
                try {
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            throw new IOException("File '" + file + "' exists but is a directory");
                        } else if (!file.canWrite()) {
                            throw new IOException("File '" + file + "' cannot be written to");
                        }
                    } else {
                        File parent = file.getParentFile();
                        // mkdirs returns false when the directory already exists, so isDirectory
                        // is what separates that case from a real failure.
                        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                            throw new IOException("Directory '" + parent + "' could not be created");
                        }
                    }
                    output = new FileOutputStream(file, false);
                    Charset charset = CharsetUtil.toCharset("utf-8");
                    // Null content leaves the file truncated to empty rather than removed.
                    if (content != null) {
                        output.write(content.getBytes(CharsetUtil.toCharsetName(charset)));
                    }
                    output.close();
                    IoUtil.closeQuietly(output);
                } catch (Exception error) {
                    IoUtil.closeQuietly(output);
                } catch (Throwable th) {
                    IoUtil.closeQuietly(output);
                    throw th;
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Returns the whole file as UTF-8 text, or null for a missing, directory, unreadable or
     * failing file; the throws above only route those cases into the catch, and finally closes the
     * stream in every case.
     */
    private static String readFile(File file) {
        FileInputStream input = null;
        try {
            if (!file.exists()) {
                throw new FileNotFoundException("File '" + file + "' does not exist");
            } else if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            } else if (!file.canRead()) {
                throw new IOException("File '" + file + "' cannot be read");
            } else {
                input = new FileInputStream(file);
                Charset charset = CharsetUtil.toCharset("utf-8");
                StringBuilderWriter output = new StringBuilderWriter();
                IoUtil.copy(new InputStreamReader(input, CharsetUtil.toCharsetName(charset)), output, new char[4096]);
                String text = output.toString();
                return text;
            }
        } catch (Exception e) {
            return null;
        } finally {
            IoUtil.closeQuietly(input);
        }
    }
}
