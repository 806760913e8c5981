/*
 * Keeps one app-wide upload queue. enqueue runs a task's NoteUploader chain and turns its
 * callbacks into task progress and status, which are then pushed to registered UploadListeners.
 * Tasks are stored in tasks by note id when they are retried or updated. A COMPLETE status also
 * posts a note-changed event and a note-published event on the default EventBus before the
 * listeners are told.
 */
package com.obvovan.doutian.upload;

import android.app.NotificationManager;
import android.content.Context;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.eventBus.NoteChangedEvent;
import com.obvovan.doutian.eventBus.NotePublishedEvent;
import com.obvovan.model.response.ActionResponse;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.velbeno.retrofit.function.ResponseMapper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 上传队列
 */
public final class UploadManager {
  public final Map<String, UploadTask> tasks;
  private NotificationManager notificationManager;
  public Set<UploadListener> listeners = new HashSet<>();
  Context context;

  /**
   * Keeping the application context rather than the one passed in keeps the singleton from holding
   * a shorter-lived context.
   */
  private UploadManager(Context context) {
    this.context = context.getApplicationContext();
    notificationManager = ((NotificationManager) this.context.getSystemService("notification"));
    tasks = new HashMap<>();
  }

  /**
   * Clearing the sizes first lets a task run again, and the disposable is stored on the task. A
   * response goes to CompletionConsumer, while an error shows the toast and then marks the task
   * FAILED.
   */
  public final void enqueue(final UploadTask task) {
    task.uploader.clearSizes();
    // Reported before the upload starts, since an upload that cannot start fails at once.
    task.status = NoteUploader.Status.UPLOADING;
    notifyListeners(task);
    task.disposable = task
        .uploader
        .upload(new NoteUploader.ProgressListener() {
          public final void onProgress(float progress) {
            task.progress = progress;
            // Listeners are copied before iterating, so one that adds or removes a listener inside
            // its callback does not break the loop.
            Iterator<UploadListener> iterator = new ArrayList<>(listeners).iterator();

            while (iterator.hasNext()) {
              UploadListener listener = iterator.next();
              listener.onProgressChanged(task);
            }

          }

          public final void onStatusChanged(NoteUploader.Status status) {
            task.status = status;

            notifyListeners(task);
          }
        })

        .map(new ResponseMapper<ActionResponse>())
        .subscribe(new CompletionConsumer(this, task), new ErrorToastConsumer() {
          public final void accept(Throwable throwable) throws Exception {
            super.accept(throwable);
            task.status = NoteUploader.Status.FAILED;
            notifyListeners(task);
          }
        });
  }

  /**
   * Takes a task whose state was changed outside the manager (canceled from the list, say) as the
   * current one for its note, and tells the listeners.
   */
  public final void updateTask(UploadTask task) {
    tasks.put(task.noteId, task);
    notifyListeners(task);
  }

  /**
   * Runs a failed task again from the start.
   */
  public final void retry(UploadTask task) {
    task.progress = 0;
    task.uploader.canceled = false;
    // The task is stored under its note id, replacing any earlier task for that note.
    tasks.put(task.noteId, task);
    enqueue(task);
  }

  public final void notifyListeners(UploadTask task) {
    // Events are posted only for COMPLETE and before the listeners are notified.
    if (task.status == NoteUploader.Status.COMPLETE) {
      EventBus.getDefault().post(new NoteChangedEvent());
      //笔记发布成功
      if (task != null &&  task.uploader != null)
        EventBus.getDefault().post(new NotePublishedEvent(task.uploader.note));
    }

    Iterator<UploadListener> iterator = new ArrayList<>(listeners).iterator();

    while (iterator.hasNext()) {
      UploadListener listener = iterator.next();
      listener.onStatusChanged(task);
    }
  }

  //静态内部类单例模式
  public static final class InstanceHolder {
    /**
     * Built on first access to InstanceHolder, through JVM class initialisation, using the
     * application instance.
     */
    public static final UploadManager INSTANCE = new UploadManager(DoutianApp.getInstance());
  }

  public interface UploadListener {
    void onStatusChanged(UploadTask task);

    void onProgressChanged(UploadTask task);
  }
}
