/*
 * Finds the current process name by matching this process's pid against the running app processes,
 * and caches the name in a static field once it is found.
 */
package com.obvovan.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

/**
 * 获取进程名称帮助类
 */

public final class ProcessNameHelper {

    private static String cachedProcessName;


    public static String getProcessName(Context context) {
        // Only a found name is cached; a failed or unmatched lookup returns null, and the next
        // call scans again.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        try {
            int procID = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
            // getRunningAppProcesses may return null, which gives null just like a missing match.
            if (procList != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                    if (procInfo.pid == procID) {
                        cachedProcessName = procInfo.processName;

                        return cachedProcessName;
                    }
                }

            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        return null;
    }
}
