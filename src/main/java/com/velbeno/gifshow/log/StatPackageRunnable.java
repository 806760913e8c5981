/*
 * Sends a prebuilt stat package as a report event, stamped with the manager's common header, the
 * current time and the session id. Unlike task reports, it carries no event package.
 */
package com.velbeno.gifshow.log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.velbeno.gifshow.log.service.LogService;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.reflect.ReflectUtils;

import android.content.Context;
import android.content.Intent;

public final class StatPackageRunnable implements Runnable {
    final LogManager logManager;
    final ClientStat.StatPackage statPackage;
    /**
     * Immediate flag handed to addLog, fixed at false.
     */
    final boolean immediate = false;

    public StatPackageRunnable(LogManager logManager, ClientStat.StatPackage statPackage, boolean immediate) {
        this.logManager = logManager;
        this.statPackage = statPackage;
    }

    @Override
    public final void run() {

        final ClientLog.ReportEvent requestEvent = new ClientLog.ReportEvent();
        requestEvent.statPackage = statPackage;
        // The common header is built at run time, so it reflects network state at the moment the
        // runnable executes.
        requestEvent.commonPackage = logManager.buildCommonPackage();
        requestEvent.clientTimestamp = System.currentTimeMillis();
        requestEvent.sessionId = logManager.sessionId;

        // The binder is tried first. A missing binding or any exception falls back to rebinding
        // and starting the service with the bytes in the "log" extra.
        if (logManager.logService != null) {
            try {
                logManager.logService.addLog(immediate, MessageNano.toByteArray(requestEvent));
                return;
            } catch (Exception ignored) {
            }
        }
        try {
            Intent intent = new Intent(logManager.context, LogService.class);
            logManager.context.bindService(intent, logManager.serviceConnection, Context.BIND_AUTO_CREATE);
            intent = new Intent(logManager.context, LogService.class);
            intent.putExtra("log", MessageNano.toByteArray(requestEvent));
            logManager.context.startService(intent);
        } catch (Exception e) {
            ReflectUtils.callStaticMethod("com.velbeno.bugly.Bugly", "postCatchedException", new Object[]{e});
            if (AppConfig.DEBUG) {
                throw e;
            }
        }
    }
}
