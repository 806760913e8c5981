package com.velbeno.download;

import com.google.gson.annotations.SerializedName;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * One file download: the url, the directory and the file name it saves to, and, once
 * instantiateDownloadTask has run, the FileDownloader task that does the work. Its state is read
 * from that task, and every change of state goes to the download notification.
 */
public class DownloadTask {
    @SerializedName("url")
    String mUrl;
    @SerializedName("path")
    String mPath;
    @SerializedName("filename")
    String mFilename;

    transient BaseDownloadTask mTask;
    transient volatile boolean mCancelled;

    /**
     * Creates the FileDownloader task for this download; it starts when resumed.
     */
    public void instantiateDownloadTask() {
        mTask = FileDownloader.getImpl().create(mUrl)
                .setPath(getTargetFile().getPath())
                .setListener(new NotifyingListener());
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The directory the file is saved in, DownloadConfig.downloadDir when the task names none.
     */
    public String getPath() {
        return mPath != null ? mPath : DownloadConfig.downloadDir.getPath();
    }

    public String getFilename() {
        return mFilename;
    }

    /**
     * FileDownloader's id for this url and file, also the notification id.
     */
    public int getId() {
        return mTask != null ? mTask.getId() : FileDownloadUtils.generateId(mUrl, getTargetFile().getPath());
    }

    public int getSmallFileSoFarBytes() {
        return mTask != null ? mTask.getSmallFileSoFarBytes() : 0;
    }

    public int getSmallFileTotalBytes() {
        return mTask != null ? mTask.getSmallFileTotalBytes() : 0;
    }

    public boolean isRunning() {
        return mTask != null && mTask.isRunning();
    }

    /**
     * Paused by the user or the network, or restored and not started yet.
     */
    public boolean isPaused() {
        return mTask == null || mTask.getStatus() == FileDownloadStatus.paused || mTask.getStatus() == FileDownloadStatus.INVALID_STATUS;
    }

    public boolean isError() {
        return mTask != null && mTask.getStatus() == FileDownloadStatus.error;
    }

    boolean isCompleted() {
        return mTask != null && mTask.getStatus() == FileDownloadStatus.completed;
    }

    void pause() {
        if (mTask != null) {
            mTask.pause();
        }
    }

    /**
     * Starts the download, going on from the bytes already saved.
     */
    void resume() {
        mCancelled = false;
        if (mTask == null) {
            instantiateDownloadTask();
        }
        if (mTask.isRunning()) {
            return;
        }
        if (mTask.isUsing()) {
            mTask.reuse();
        }
        mTask.start();
    }

    /**
     * Stops the download and deletes what was saved of it.
     */
    void cancel() {
        int id = getId();
        mCancelled = true;
        pause();
        FileDownloader.getImpl().clear(id, getTargetFile().getPath());
        DownloadNotificationCenter.SingletonHolder.getInstance().cancelNotification(id);
    }

    private File getTargetFile() {
        return new File(getPath(), mFilename);
    }

    private final class NotifyingListener extends FileDownloadListener {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadNotificationCenter.SingletonHolder.getInstance().notifyProgress(DownloadTask.this);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (mCancelled) {
                return;
            }
            DownloadNotificationCenter.SingletonHolder.getInstance().notifyProgress(DownloadTask.this);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            DownloadInfoStore.remove(getId());
            DownloadNotificationCenter.SingletonHolder.getInstance().notifyCompleted(DownloadTask.this);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (mCancelled) {
                return;
            }
            DownloadNotificationCenter.SingletonHolder.getInstance().notifyProgress(DownloadTask.this);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (mCancelled) {
                return;
            }
            DownloadNotificationCenter.SingletonHolder.getInstance().notifyProgress(DownloadTask.this);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }
}
