package com.obvovan.doutian.upload;

public final class UploadTask implements Cloneable {
  public String noteId;
  /**
   * Fraction from 0 to 1, as reported by NoteUploader's progress callback.
   */
  public float progress;
  public NoteUploader uploader;
  public NoteUploader.Status status;
  /**
   * The running upload; disposing it cancels its network calls.
   */
  public io.reactivex.disposables.Disposable disposable;

  public UploadTask(String noteId, NoteUploader uploader) {
    this.noteId = noteId;
    this.uploader = uploader;
  }
}
