package com.velbeno.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The known downloads by id, and their ids by url. Downloads go on by themselves on Wi-Fi and
 * stop on mobile data, where the notification's button resumes them; the notification's pause,
 * resume and cancel buttons come here as broadcasts.
 */
public final class DownloadTaskManager {
    static final String ACTION_PAUSE = "download.intent.action.DOWNLOAD_PAUSE";
    static final String ACTION_RESUME = "download.intent.action.DOWNLOAD_RESUME";
    static final String ACTION_CANCEL = "download.intent.action.DOWNLOAD_CANCEL";
    static final String EXTRA_TASK_ID = "download.intent.action.EXTRA_TASK_ID";

    public final Map<Integer, DownloadTask> tasksById = new ConcurrentHashMap<>();
    public final Map<String, Integer> idsByUrl = new ConcurrentHashMap<>();

    private DownloadTaskManager() {
        IntentFilter filter = new IntentFilter(ACTION_PAUSE);
        filter.addAction(ACTION_RESUME);
        filter.addAction(ACTION_CANCEL);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadTask task = tasksById.get(intent.getIntExtra(EXTRA_TASK_ID, 0));
                if (task == null) {
                    return;
                }
                if (ACTION_PAUSE.equals(intent.getAction())) {
                    task.pause();
                } else if (ACTION_RESUME.equals(intent.getAction())) {
                    task.resume();
                } else if (ACTION_CANCEL.equals(intent.getAction())) {
                    task.cancel();
                    remove(task);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DownloadConfig.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            DownloadConfig.context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Downloads url into filename under DownloadConfig.downloadDir, with its notification; a url
     * that is already known goes on with its task. Returns the task.
     */
    public DownloadTask start(String url, String filename) {
        Integer known = idsByUrl.get(url);
        DownloadTask task = known != null ? tasksById.get(known) : null;
        if (task == null) {
            task = new DownloadTask();
            task.mUrl = url;
            task.mFilename = filename;
            task.instantiateDownloadTask();
            tasksById.put(task.getId(), task);
            idsByUrl.put(url, task.getId());
            DownloadInfoStore.save(task);
        }
        task.resume();
        return task;
    }

    private void remove(DownloadTask task) {
        int id = task.getId();
        tasksById.remove(id);
        idsByUrl.remove(task.getUrl());
        DownloadInfoStore.remove(id);
    }

    /**
     * Resumes every download that is not finished.
     */
    public void onWifiConnected() {
        for (DownloadTask task : tasksById.values()) {
            if (!task.isRunning() && !task.isCompleted()) {
                task.resume();
            }
        }
    }

    /**
     * Stops the running downloads and shows each unfinished one as paused.
     */
    public void onMobileConnected() {
        for (DownloadTask task : tasksById.values()) {
            if (task.isRunning()) {
                task.pause();
            } else if (!task.isCompleted()) {
                DownloadNotificationCenter.SingletonHolder.getInstance().notifyProgress(task);
            }
        }
    }

    public static final class SingletonHolder {
        private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

        public static DownloadTaskManager getInstance() {
            return INSTANCE;
        }
    }
}
