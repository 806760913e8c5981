package com.velbeno.download;

/**
 * The events of one download, from pending to completed, paused, failed or canceled.
 */
public interface DownloadListener {
    void pending(DownloadTask downloadTask, int soFarBytes, int totalBytes);

    void progress(DownloadTask downloadTask, int soFarBytes, int totalBytes);

    void connected(DownloadTask downloadTask, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    void blockComplete(DownloadTask downloadTask) throws Throwable;

    void completed(DownloadTask downloadTask);

    void started(DownloadTask downloadTask);

    void paused(DownloadTask downloadTask, int soFarBytes, int totalBytes);

    void error(DownloadTask downloadTask, Throwable throwable);

    void warn(DownloadTask downloadTask);

    void canceled(DownloadTask downloadTask);

    void resumed(DownloadTask downloadTask, int soFarBytes, int totalBytes);

    /**
     * The disk is too full for the rest of the file.
     */
    void lowStorage(DownloadTask downloadTask);
}
