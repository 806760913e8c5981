/*
 * Byte and image counters for one upload run, written by NoteUploader.
 */
package com.obvovan.doutian.upload;

public final class UploadProgress {
  public long totalBytes;
  public long uploadedBytes;
  public int uploadedCount;
}
