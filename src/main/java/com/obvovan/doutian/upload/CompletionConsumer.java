/*
 * Marks a task COMPLETE and notifies its manager when the publish response arrives.
 */
package com.obvovan.doutian.upload;

import com.obvovan.model.response.ActionResponse;

import io.reactivex.functions.Consumer;

final class CompletionConsumer implements Consumer<ActionResponse> {
  private final UploadManager manager;
  private final UploadTask task;

  public final void accept(final ActionResponse response) {
    UploadManager manager = this.manager;
    final UploadTask task = this.task;
    // A null response leaves the status unchanged and notifies no one.
    if (response != null) {
      task.status = NoteUploader.Status.COMPLETE;
      manager.notifyListeners(task);
    }

  }

  CompletionConsumer(UploadManager manager, UploadTask task) {
    this.manager = manager;
    this.task = task;
  }
}
