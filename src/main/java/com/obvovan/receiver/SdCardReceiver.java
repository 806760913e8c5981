/*
 * Broadcast receiver for storage media events. createMediaFilter builds the filter to register it
 * with, and onReceive answers each matching broadcast by calling
 * DirectoriesTask.ensureDirectories, whatever the action.
 */
package com.obvovan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.c.logging.Logs;
import com.obvovan.startup.task.DirectoriesTask;

public final class SdCardReceiver extends BroadcastReceiver {

    public static IntentFilter createMediaFilter() {
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file: URI as their data, and a filter that lists no data scheme
        // does not match intents that have data, so without this line none of these actions would
        // be delivered.
        intentFilter.addDataScheme("file");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            logError("SDCardBroadcastReceiver intent is empty");
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            logError("SDCardBroadcastReceiver action is empty");
            return;
        }

        logInfo(action);
        // This runs after unmount and removal as well as after mount, once the action has been
        // logged.
        DirectoriesTask.ensureDirectories(context);
    }

    private static void logError(String message) {
        Logs.error("SDCardBroadcastReceiver", message);
    }

    private static void logInfo(String message) {
        Logs.info("SDCardBroadcastReceiver", message);
    }
}
