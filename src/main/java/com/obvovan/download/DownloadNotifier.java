/*
 * Builds Android status-bar notifications for download tasks and posts them through one shared,
 * rate-limited handler. notifyProgress makes an ongoing custom view with a pause/resume toggle and
 * a cancel button, each firing a broadcast that carries the task id. notifyCompleted makes a
 * dismissable view whose tap opens the downloaded file. Both key everything by task id: the
 * notification id, the PendingIntent request code and the handler message code. Both also drop any
 * update for that id still waiting in the handler before queuing the new one.
 */
package com.obvovan.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.util.StringUtils;
import com.velbeno.download.DownloadNotificationHandler;
import com.velbeno.download.DownloadTask;

import java.io.File;

public final class DownloadNotifier implements DownloadNotificationHandler {
    /**
     * Static, so every instance shares one queue and one per-id throttle record.
     */
    private static final Handler handler = new ThrottledHandler();

    @Override
    public final void notifyProgress(DownloadTask task) {
        RemoteViews contentView = new RemoteViews(DoutianApp.getInstance().getPackageName(), R.layout.notification_download_progress);
        // Paused and failed tasks share one look: pause icon and status, a resume label and
        // colour, the button12 background, and a tap that sends the resume action. Running tasks
        // get the opposite set.
        contentView.setImageViewResource(R.id.download_icon, isPausedOrFailed(task) ? R.drawable.icon_download_pause : R.drawable.icon_download_resume);
        contentView.setTextViewText(R.id.download_status, isPausedOrFailed(task) ? StringUtils.getString(R.string.download_pause, new Object[0]) : StringUtils.getString(R.string.downloading, new Object[0]));
        contentView.setTextViewText(R.id.download_name, task.getFilename());
        contentView.setTextViewText(R.id.download_percent, formatSize((long) task.getSmallFileSoFarBytes()) + "/" + formatSize((long) task.getSmallFileTotalBytes()));
        contentView.setTextViewText(R.id.download_control_text, isPausedOrFailed(task) ? StringUtils.getString(R.string.download_resume, new Object[0]) : StringUtils.getString(R.string.download_pause, new Object[0]));
        contentView.setTextColor(R.id.download_control_text, isPausedOrFailed(task) ? DoutianApp.getInstance().getResources().getColor(R.color.notification_download_resume_text_color) : DoutianApp.getInstance().getResources().getColor(R.color.notification_download_pause_text_color));
        contentView.setImageViewResource(R.id.download_control_background, isPausedOrFailed(task) ? R.drawable.button12 : R.drawable.button11);
        // Percent is computed in float and truncated by the cast, e.g. 3 of 8 bytes gives 37.5
        // then 37. With a total of 0 the division yields NaN (cast to 0) or Infinity (cast to
        // Integer.MAX_VALUE).
        contentView.setProgressBar(R.id.download_progress, 100, (int) ((((float) task.getSmallFileSoFarBytes()) * 100.0f) / ((float) task.getSmallFileTotalBytes())), false);
        Intent intent = new Intent(isPausedOrFailed(task) ? "download.intent.action.DOWNLOAD_RESUME" : "download.intent.action.DOWNLOAD_PAUSE");
        intent.putExtra("download.intent.action.EXTRA_TASK_ID", task.getId());
        // Using the task id as request code gives each task its own PendingIntent, so the buttons
        // of two downloads do not share extras.
        contentView.setOnClickPendingIntent(R.id.download_control, PendingIntent.getBroadcast(DoutianApp.getInstance(), task.getId(), intent, 134217728));
        contentView.setOnClickPendingIntent(R.id.download_cancel, createCancelIntent(task));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DoutianApp.getInstance());
        NotificationCompat.Builder contentBuilder = builder.setContent(contentView).setWhen(System.currentTimeMillis());
        contentBuilder.setPriority(0);
        contentBuilder.setOngoing(true);
        contentBuilder.setSmallIcon((int) R.mipmap.ic_launcher);
        // Removing the queued message first leaves at most one pending update per id, so a
        // throttled older notification is not shown after this newer one.
        handler.removeMessages(task.getId());
        handler.obtainMessage(task.getId(), builder.build()).sendToTarget();
    }

    @Override
    public final void cancelNotification(int id) {
        // Removing queued messages before cancelling keeps a delayed update still in the queue
        // from re-posting the notification afterwards.
        handler.removeMessages(id);
        ((NotificationManager) DoutianApp.getInstance().getSystemService("notification")).cancel(id);
    }

    @Override
    public final void notifyCompleted(DownloadTask task) {
        RemoteViews contentView = new RemoteViews(DoutianApp.getInstance().getPackageName(), R.layout.notification_download_completed);
        contentView.setTextViewText(R.id.download_name, task.getFilename());
        // APK downloads quote the bytes received so far; other files quote the total size.
        contentView.setTextViewText(R.id.download_detail, task.getFilename().endsWith(".apk") ? StringUtils.getString(R.string.download_apk_success_prompt, formatSize((long) task.getSmallFileSoFarBytes())) : StringUtils.getString(R.string.download_file_success_prompt, formatSize((long) task.getSmallFileTotalBytes())));
        contentView.setOnClickPendingIntent(R.id.download_cancel, createCancelIntent(task));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DoutianApp.getInstance());
        NotificationCompat.Builder contentBuilder = builder.setContent(contentView).setWhen(System.currentTimeMillis());
        contentBuilder.setPriority(0);
        // Unlike the progress notification, this one can be swiped away, and auto-cancel removes
        // it once tapped.
        contentBuilder.setOngoing(false);
        NotificationCompat.Builder completedBuilder = contentBuilder.setAutoCancel(true);
        Intent intent = new Intent("android.intent.action.VIEW");
        // Needed to start an activity from an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String mimeType = StringUtils.getMimeType(task.getFilename());
        // A file name with no known MIME type falls back to text/plain, so the VIEW intent still
        // carries a type.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "text/plain";
        }
        intent.setDataAndType(Uri.fromFile(new File(task.getPath(), task.getFilename())), mimeType);
        completedBuilder.setContentIntent(PendingIntent.getActivity(DoutianApp.getInstance(), task.getId(), intent, 134217728));
        completedBuilder.setSmallIcon((int) R.mipmap.ic_launcher);
        handler.removeMessages(task.getId());
        handler.obtainMessage(task.getId(), builder.build()).sendToTarget();
    }

    private static PendingIntent createCancelIntent(DownloadTask task) {
        Intent intent = new Intent("download.intent.action.DOWNLOAD_CANCEL");
        intent.putExtra("download.intent.action.EXTRA_TASK_ID", task.getId());
        return PendingIntent.getBroadcast(DoutianApp.getInstance(), task.getId(), intent, 134217728);
    }

    private static boolean isPausedOrFailed(DownloadTask task) {
        return task.isPaused() || task.isError();
    }

    private static String formatSize(long bytes) {
        // Divides bytes by 1024 twice and prints two decimals, e.g. 1572864 gives "1.50MB". The
        // default locale decides the decimal separator.
        return String.format("%.2fMB", new Object[]{Float.valueOf(((float) bytes) / 1024.0f) / 1024.0f});
    }

    /** Posts notifications at most once every 110 ms per id, deferring updates that come sooner. */
    static final class ThrottledHandler extends Handler {
        /**
         * Time each notification id was last shown. Entries are added and updated but not removed,
         * even when a notification is cancelled.
         */
        private final SparseArray<Long> lastShownTimes = new SparseArray();

        public ThrottledHandler() {
            // Bound to the main looper, so notify runs on the main thread whichever thread
            // reported the progress.
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            Long lastShownTime = (Long) this.lastShownTimes.get(msg.what);
            // The first message for an id, or one at least 110 ms after the last one shown, is
            // posted at once and its time recorded.
            if (lastShownTime == null || System.currentTimeMillis() - lastShownTime.longValue() >= 110) {
                ((NotificationManager) DoutianApp.getInstance().getSystemService("notification")).notify(msg.what, (Notification) msg.obj);
                this.lastShownTimes.put(msg.what, Long.valueOf(System.currentTimeMillis()));
                return;
            }
            // Otherwise a copy is re-queued for the rest of the 110 ms, e.g. last shown at 1000
            // and now 1050 gives a 60 ms delay. A copy is used because the looper recycles msg
            // after this method returns. The copy keeps the same what code, so a newer update's
            // removeMessages drops it.
            sendMessageDelayed(Message.obtain(msg), (lastShownTime.longValue() + 110) - System.currentTimeMillis());
        }
    }
}
