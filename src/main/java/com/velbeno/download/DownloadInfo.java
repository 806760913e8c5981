package com.velbeno.download;

import com.google.gson.annotations.SerializedName;

/**
 * A saved download: its id and the task that restarts it.
 */
public final class DownloadInfo {
    @SerializedName("downloadId")
    public int mDownloadId;
    @SerializedName("task")
    public DownloadTask mDownloadTask;
}
