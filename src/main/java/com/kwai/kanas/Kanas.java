/*
 * Collects analytics events and ships them to the configured log hosts. The public add methods
 * wrap a task, element or stat package into a ReportEvent and stamp its time and the process
 * session id. Each event is then either buffered in mEarlyEvents until init or posted to the
 * single kanas HandlerThread. On that thread each event gets its common package, is saved to the
 * store, and triggers an immediate or delayed batch upload; a failed batch stays stored and is
 * retried later. The store and uploader are used only on the kanas thread, after init creates them
 * there.
 */
package com.kwai.kanas;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientBase;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.device.DeviceStatCollector;
import com.kwai.kanas.device.PackageInfoCollector;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Task;
import com.kwai.kanas.upload.BatchUploader;
import com.kwai.kanas.upload.HttpBatchUploader;
import com.velbeno.gifshow.log.store.DbLogStore;
import com.velbeno.gifshow.log.store.LogStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The event log: turns tasks, elements and stat packages into report events, keeps them in a
 * DbLogStore and sends them in batches to the log hosts of its KanasConfig, every
 * logReportIntervalMs or at once for a realtime event. A batch that fails stays stored; an event
 * is dropped after maxRetryCount failed uploads, or failedLogRetentionTimeMs after its first one
 * when that is set.
 * Events that come before init wait in memory for it.
 */
public final class Kanas {
    private static final Kanas INSTANCE = new Kanas();

    /**
     * One id per process, written into every ReportEvent; task events carry their own separate
     * session id.
     */
    private final String mSessionId = UUID.randomUUID().toString();
    /**
     * Doubles as the lock that guards mHandler, so an event is either buffered before init drains
     * the list or posted after it, and none falls between the two.
     */
    private final List<ClientLog.ReportEvent> mEarlyEvents = new ArrayList<>();
    private Context mContext;
    private KanasConfig mConfig;
    private LogStore mLogStore;
    private BatchUploader mUploader;
    private Handler mHandler;
    /**
     * Read on the kanas thread to choose between an immediate and a delayed upload, and replaced
     * by the server's requested period through the uploader's listener.
     */
    private volatile long mReportIntervalMs;
    /**
     * Keeps at most one delayed upload pending.
     */
    private boolean mUploadScheduled;

    private final Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before uploading so that a failing upload can schedule the next attempt.
            mUploadScheduled = false;
            upload();
        }
    };

    private Kanas() {
    }

    public static Kanas get() {
        return INSTANCE;
    }

    /**
     * Starts logging with config: opens the store, sends what is stored and reports the device's
     * state once the battery state comes.
     */
    public void init(Context context, KanasConfig config) {
        mContext = context.getApplicationContext();
        mConfig = config;
        mReportIntervalMs = config.getLogReportIntervalMs();
        mUploadScheduled = false;
        HandlerThread thread = new HandlerThread("kanas");
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        // Posted before mHandler is published, so the Handler's FIFO order creates the store and
        // uploader before any event runnable uses them; the first upload sends events left from
        // earlier runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mLogStore = new DbLogStore(mContext, "kanas");
                mUploader = new HttpBatchUploader(mContext, mConfig, new HttpBatchUploader.PeriodListener() {
                    @Override
                    public void onRequestPeriodChanged(long newPeriod) {
                        mReportIntervalMs = newPeriod;
                    }
                });
                upload();
            }
        });
        // Publishing mHandler and draining the buffer under one lock keeps early events ahead of
        // any event added at the same time; early events are posted as not realtime, so they wait
        // for the scheduled upload unless the interval is 0 or less.
        synchronized (mEarlyEvents) {
            mHandler = handler;
            for (ClientLog.ReportEvent event : mEarlyEvents) {
                post(event, false);
            }
            mEarlyEvents.clear();
        }
        DeviceStatCollector collector = new DeviceStatCollector(mContext, config);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registration.
        mContext.registerReceiver(collector.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void addTaskEvent(Task task) {
        ClientEvent.TaskEvent taskEvent = new ClientEvent.TaskEvent();
        taskEvent.type = task.getType();
        taskEvent.status = task.getStatus();
        taskEvent.operationType = task.getOperationType();
        // A task without its own session id gets a fresh random one, so two such tasks never share
        // a session.
        taskEvent.sessionId = task.getSessionId() != null ? task.getSessionId() : UUID.randomUUID().toString();
        taskEvent.elementPackage = buildElementPackage(task.getAction(), task.getDetails());
        taskEvent.contentPackage = toJson(task.getParams());
        addEvent(taskEvent, task.isRealtime());
    }

    public void addElementEvent(Element element) {
        ClientEvent.TaskEvent taskEvent = new ClientEvent.TaskEvent();
        taskEvent.sessionId = UUID.randomUUID().toString();
        taskEvent.elementPackage = buildElementPackage(element.getAction(), element.getDetails());
        taskEvent.contentPackage = toJson(element.getParams());
        addEvent(taskEvent, element.isRealtime());
    }

    public void addStatPackage(ClientStat.StatPackage statPackage) {
        ClientLog.ReportEvent event = new ClientLog.ReportEvent();
        event.statPackage = statPackage;
        addEvent(event, false);
    }

    private void addEvent(ClientEvent.TaskEvent taskEvent, boolean realtime) {
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.taskEvent = taskEvent;
        ClientLog.ReportEvent event = new ClientLog.ReportEvent();
        event.eventPackage = eventPackage;
        addEvent(event, realtime);
    }

    private void addEvent(ClientLog.ReportEvent event, boolean realtime) {
        // The timestamp is taken when the event is added, not when the kanas thread stores it.
        event.clientTimestamp = System.currentTimeMillis();
        event.sessionId = mSessionId;
        synchronized (mEarlyEvents) {
            if (mHandler == null) {
                mEarlyEvents.add(event);
                return;
            }
            post(event, realtime);
        }
    }

    private void post(final ClientLog.ReportEvent event, final boolean realtime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Built on the kanas thread at store time, so the user id, device id and app info
                // are those of that moment; events buffered before init get theirs after init.
                event.commonPackage = buildCommonPackage();
                mLogStore.save(event);
                // An interval of 0 or less sends each event as soon as it is stored.
                if (realtime || mReportIntervalMs <= 0) {
                    upload();
                } else {
                    scheduleUpload();
                }
            }
        });
    }

    private void scheduleUpload() {
        if (!mUploadScheduled) {
            mUploadScheduled = true;
            // Example: with a 30000 ms interval, events stored at 0 ms and 5000 ms share one
            // upload at 30000 ms, because the second finds the flag already set.
            mHandler.postDelayed(mUploadRunnable, mReportIntervalMs);
        }
    }

    /**
     * Sends every stored event in one batch; runs on the kanas thread.
     */
    private void upload() {
        // Loads everything stored, including events kept from earlier failed batches, so each
        // upload resends them too.
        ClientLog.ReportEvent[] stored = mLogStore.loadAll();
        if (stored == null) {
            return;
        }
        List<ClientLog.ReportEvent> events = new ArrayList<>();
        for (ClientLog.ReportEvent event : stored) {
            if (event != null) {
                events.add(event);
            }
        }
        if (events.isEmpty()) {
            return;
        }
        ClientLog.BatchReportEvent batch = new ClientLog.BatchReportEvent();
        batch.event = events.toArray(new ClientLog.ReportEvent[0]);
        try {
            mUploader.upload(batch);
            // Events leave the store only when the uploader returns without throwing.
            mLogStore.removeEvents(batch.event);
        } catch (IOException e) {
            long now = System.currentTimeMillis();
            for (ClientLog.ReportEvent event : batch.event) {
                long id = event.clientIncrementId;
                mLogStore.markFailed(id);
                // Reads as failCount > maxRetryCount || (retention > 0 && age > retention), since
                // && binds tighter. Example: with maxRetryCount 3 an event stays until the store
                // reports 4 failures; with a retention of 60000 ms, a failure 61000 ms after its
                // first one drops it whatever the count.
                if (mLogStore.getFailCount(id) > mConfig.getMaxRetryCount()
                        || mConfig.getFailedLogRetentionTimeMs() > 0
                        && now - mLogStore.getFirstFailTime(id) > mConfig.getFailedLogRetentionTimeMs()) {
                    mLogStore.removeById(id);
                }
            }
            // With no interval nothing retries by itself; the kept events go out with the upload
            // that the next stored event triggers.
            if (mReportIntervalMs > 0) {
                scheduleUpload();
            }
        }
    }

    private ClientCommon.CommonPackage buildCommonPackage() {
        ClientCommon.CommonPackage commonPackage = new ClientCommon.CommonPackage();
        ClientBase.IdentityPackage identityPackage = new ClientBase.IdentityPackage();
        identityPackage.userId = nonNull(mConfig.getAgent().userId());
        identityPackage.deviceId = nonNull(mConfig.getDeviceId());
        commonPackage.identityPackage = identityPackage;

        ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
        PackageInfo packageInfo = PackageUtils.getPackageInfo(mContext).orNull();
        if (packageInfo != null) {
            appPackage.versionName = nonNull(packageInfo.versionName);
            appPackage.versionCode = packageInfo.versionCode;
        }
        appPackage.channel = nonNull(mConfig.getChannel());
        appPackage.language = PackageInfoCollector.getLocaleTag();
        appPackage.platform = mConfig.getPlatform();
        appPackage.product = mConfig.getProduct();
        appPackage.packageName = mContext.getPackageName();
        commonPackage.appPackage = appPackage;

        ClientBase.DevicePackage devicePackage = new ClientBase.DevicePackage();
        // The SDK level as text, e.g. "29", not the release name.
        devicePackage.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Gives "<manufacturer>(<model>)".
        devicePackage.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        commonPackage.devicePackage = devicePackage;
        return commonPackage;
    }

    private static ClientEvent.ElementPackage buildElementPackage(String action, String details) {
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.action = action;
        // A null details string becomes ""; the action is passed through as given.
        elementPackage.name = nonNull(details);
        return elementPackage;
    }

    /**
     * The bundle's entries as a JSON object with string values, "" for no bundle.
     */
    private static String toJson(Bundle params) {
        if (params == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : params.keySet()) {
                // Every value is turned into text, so the int 5 becomes "5" and a null value
                // "null"; for example {count: 5} gives {"count":"5"}.
                json.put(key, String.valueOf(params.get(key)));
            }
        } catch (JSONException e) {
            // Any failed put discards the whole object instead of sending part of it.
            return "";
        }
        return json.toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
