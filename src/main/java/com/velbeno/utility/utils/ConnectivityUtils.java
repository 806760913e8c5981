/*
 * Static helpers that each read one device fact on demand, with no shared state between calls.
 * Network checks pass straight through to com.obvovan.util.NetworkUtils. Most readers catch
 * failures and return 0 or null instead of throwing. Callers therefore cannot tell an unreadable
 * value from a real zero.
 */
package com.velbeno.utility.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obvovan.util.DeviceIdUtil;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts for statistics and startup: network state, memory, CPU, screen, identifiers and
 * installed packages.
 */
public final class ConnectivityUtils {

    /**
     * Only static members, so the class is never instantiated.
     */
    private ConnectivityUtils() {
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Same delegate as NetworkUtils.getActiveNetworkInfo, so both give the same answer.
        return com.obvovan.util.NetworkUtils.getActiveNetworkInfo(context);
    }

    public static boolean isConnected(Context context) {
        return com.obvovan.util.NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Total RAM in bytes from /proc/meminfo, or 0 when it cannot be read.
     */
    public static long getTotalMemory() {
        // Declared outside the try so the finally block can still reach it after any exception or
        // early return.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // For example, "MemTotal:        2048000 kB" leaves "2048000", and 2048000 ×
                    // 1024 gives 2097152000 bytes.
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (Exception ignored) {
        } finally {
            com.velbeno.utility.io.IOUtils.closeQuietly(reader);
        }
        return 0L;
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * This process's average CPU load since it started, from 0 to 1 across all cores; 0 below API 24.
     */
    public static double getCpuUsage() {
        // Process.getStartElapsedRealtime only exists from API 24.
        if (Build.VERSION.SDK_INT < 24) {
            return 0.0D;
        }
        long uptime = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        // Guards against dividing by zero when the clock reading equals the start time.
        if (uptime <= 0L) {
            return 0.0D;
        }
        // Both times are in milliseconds. For example, 8000 ms of CPU over 10000 ms uptime on 4
        // cores gives 8000 / 40000 = 0.2; the min caps any value above 1.
        double usage = (double) Process.getElapsedCpuTime() / ((double) uptime * getCpuCores());
        return Math.min(usage, 1.0D);
    }

    /**
     * The system screen brightness setting, 0 to 255, or 0 when it cannot be read.
     */
    public static int getScreenBrightness(Context context) {
        try {
            // Throws when the setting has never been stored; that case also gives 0.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Null when the phone identifiers are not readable, e.g. without the phone permission.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Also null when the telephony service is absent, as on devices without a radio.
            return manager == null ? null : manager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like getImei but reads the subscriber ID, with null on a missing service or any
     * exception.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The context is ignored; the ID comes entirely from DeviceIdUtil.
     */
    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId();
    }

    /**
     * False for an empty package name.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // TextUtils.isEmpty is also true for null, so a null name gives false too.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 only checks that the package exists; an unknown name throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same result as isPackageInstalled.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }
}
