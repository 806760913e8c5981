package com.velbeno.download;

/**
 * Shows a download's state as a notification whose id is the task id.
 */
public interface DownloadNotificationHandler {
    void notifyProgress(DownloadTask task);

    void notifyCompleted(DownloadTask task);

    void cancelNotification(int id);
}
