/*
 * Download listener whose callbacks all do nothing except lowStorage, which shows the no-space
 * alert. The class is not final and each body is empty, so a subclass can override just the events
 * it handles and still keep the low-storage alert.
 */
package com.obvovan.download;

import com.obvovan.R;
import com.obvovan.util.ToastUtils;
import com.velbeno.download.DownloadListener;
import com.velbeno.download.DownloadTask;

public class KwaiDownloadListener implements DownloadListener {
    @Override
    public void pending(DownloadTask downloadTask, int soFarBytes, int totalBytes) {
    }

    @Override
    public void progress(DownloadTask downloadTask, int soFarBytes, int totalBytes) {
    }

    @Override
    public void connected(DownloadTask downloadTask, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    public void blockComplete(DownloadTask downloadTask) throws Throwable {
    }

    @Override
    public void completed(DownloadTask downloadTask) {
    }

    @Override
    public void started(DownloadTask downloadTask) {
    }

    @Override
    public void paused(DownloadTask downloadTask, int soFarBytes, int totalBytes) {
    }

    @Override
    public void error(DownloadTask downloadTask, Throwable throwable) {
    }

    @Override
    public void warn(DownloadTask downloadTask) {
    }

    @Override
    public void canceled(DownloadTask downloadTask) {
    }

    @Override
    public void resumed(DownloadTask downloadTask, int soFarBytes, int totalBytes) {
    }

    @Override
    public void lowStorage(DownloadTask downloadTask) {
        // Passes no format arguments, so the no_space string is shown as written.
        ToastUtils.showAlert(R.string.no_space, new Object[0]);
    }
}
