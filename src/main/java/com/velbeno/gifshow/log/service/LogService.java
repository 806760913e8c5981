package com.velbeno.gifshow.log.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.velbeno.gifshow.log.store.DbLogStore;
import com.velbeno.gifshow.log.store.LogStore;
import com.velbeno.router.RouteType;
import com.velbeno.router.Router;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps the client log events that LogManager hands over in a DbLogStore and sends them in one
 * batch to the log endpoint of the API route's server (Router's API base url, the app's host
 * setting). Events are sent when one is marked immediate, before a page is created and when a
 * page stops; a batch that fails stays stored and goes with the next one, and an event that has
 * failed MAX_FAIL_COUNT times is dropped.
 */
public class LogService extends Service {
    private static final String LOG_PATH = "/rest/log/sdk/collect";
    private static final int MAX_FAIL_COUNT = 5;
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");

    private LogStore mLogStore;
    private Handler mHandler;
    private OkHttpClient mHttpClient;

    private final ILogService.LogServiceStub mBinder = new ILogService.LogServiceStub() {
        @Override
        public void addLog(final boolean immediate, final byte[] log) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    saveLog(log);
                    if (immediate) {
                        sendLogs();
                    }
                }
            });
        }

        @Override
        public void onBeforePageCreate() {
            postSendLogs();
        }

        @Override
        public int getState() {
            ClientLog.ReportEvent[] events = mLogStore.loadAll();
            return events == null ? 0 : events.length;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLogStore = new DbLogStore(this, "log");
        mHttpClient = new OkHttpClient();
        HandlerThread thread = new HandlerThread("log-service");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The commands LogManager sends by intent: "log" carries one serialized event,
     * "beforePageCreate" sends the stored events, and so does a page that stops or is destroyed
     * ("stopPage", "destroyCreate"); "startPage" and "keyPage" need nothing from the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final byte[] log = intent.getByteArrayExtra("log");
            if (log != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(log);
                    }
                });
            }
            if (intent.getBooleanExtra("beforePageCreate", false)) {
                postSendLogs();
            }
            if (intent.hasExtra("stopPage") || intent.hasExtra("destroyCreate")) {
                postSendLogs();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    private void postSendLogs() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendLogs();
            }
        });
    }

    private void saveLog(byte[] log) {
        try {
            mLogStore.save(MessageNano.mergeFrom(new ClientLog.ReportEvent(), log));
        } catch (IOException e) {
            // bytes that are no event are not kept
        }
    }

    /**
     * Sends every stored event in one batch; runs on the log-service thread.
     */
    private void sendLogs() {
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
            upload(batch);
            mLogStore.removeEvents(batch.event);
        } catch (IOException e) {
            for (ClientLog.ReportEvent event : batch.event) {
                mLogStore.markFailed(event.clientIncrementId);
                if (mLogStore.getFailCount(event.clientIncrementId) >= MAX_FAIL_COUNT) {
                    mLogStore.removeById(event.clientIncrementId);
                }
            }
        }
    }

    private void upload(ClientLog.BatchReportEvent batch) throws IOException {
        Request request = new Request.Builder()
                .url(Router.getBaseUrl(RouteType.API) + LOG_PATH)
                .post(RequestBody.create(MEDIA_TYPE, MessageNano.toByteArray(batch)))
                .build();
        try (Response response = mHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Upload failed: " + response.code());
            }
            JsonElement result = JsonParser.parseString(response.body().string()).getAsJsonObject().get("result");
            if (result == null || result.getAsInt() != 1) {
                throw new IOException("Upload failed: result " + result);
            }
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
