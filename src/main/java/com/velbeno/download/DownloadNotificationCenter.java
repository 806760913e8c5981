/*
 * Holds one shared instance whose public notifier field the app may set or replace at any time;
 * each method forwards to it and does nothing while it is null.
 */
package com.velbeno.download;

/**
 * Passes task states to the notifier the app sets; without one, downloads show no notification.
 */
public final class DownloadNotificationCenter {
    public DownloadNotificationHandler notifier;

    private DownloadNotificationCenter() {
    }

    void notifyProgress(DownloadTask task) {
        if (notifier != null) {
            notifier.notifyProgress(task);
        }
    }

    void notifyCompleted(DownloadTask task) {
        if (notifier != null) {
            notifier.notifyCompleted(task);
        }
    }

    void cancelNotification(int id) {
        if (notifier != null) {
            notifier.cancelNotification(id);
        }
    }

    /**
     * The instance is created when this holder class is first used, which the class loader does
     * only once.
     */
    public static final class SingletonHolder {
        private static final DownloadNotificationCenter INSTANCE = new DownloadNotificationCenter();

        public static DownloadNotificationCenter getInstance() {
            return INSTANCE;
        }
    }
}
