/*
 * Reports one launch statistic. When run, it wraps the launch event in a stat package and adds an
 * empty event package, the manager's common header and its session id. It then sends the
 * serialized report to the log service.
 */
package com.velbeno.gifshow.log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.velbeno.gifshow.log.service.LogService;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.reflect.ReflectUtils;

import android.content.Context;
import android.content.Intent;

public final class LaunchEventRunnable implements Runnable {
    final LogManager logManager;
    final ClientStat.LaunchEvent launchEvent;

    public LaunchEventRunnable(LogManager logManager, ClientStat.LaunchEvent launchEvent) {
        this.logManager = logManager;
        this.launchEvent = launchEvent;
    }

    @Override
    public final void run() {
        ClientEvent.EventPackage eventPkg = new ClientEvent.EventPackage();

        ClientStat.StatPackage statPkg = new ClientStat.StatPackage();
        statPkg.launchEvent = launchEvent;

        // The timestamp is taken when run executes, not when the runnable was created.
        final ClientLog.ReportEvent requestEvent = new ClientLog.ReportEvent();
        requestEvent.clientTimestamp = System.currentTimeMillis();
        requestEvent.commonPackage = logManager.buildCommonPackage();
        requestEvent.eventPackage = eventPkg;
        requestEvent.statPackage = statPkg;
        requestEvent.sessionId = logManager.sessionId;

        // The bound binder is tried first, with the report sent as non-immediate. A missing
        // binding or any exception there falls through to the intent path below.
        if (logManager.logService != null) {
            try {
                logManager.logService.addLog(false, MessageNano.toByteArray(requestEvent));
                return;
            } catch (Exception ignored) {
            }
        }
        try {
            Intent intent = new Intent(logManager.context, LogService.class);
            // Rebinding with BIND_AUTO_CREATE lets later sends use the binder again, while the
            // start intent carries this report's bytes in its "log" extra.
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
