/*
 * Uploads a note's local images and then publishes the note, all as one RxJava chain returned by
 * upload. When images need sending, it first requests an upload key for the image count. It then
 * uploads each image as a multipart part tagged with that key and its index, and copies each
 * returned image key onto the matching NoteImage. Publishing starts only after every image
 * response has arrived. Per-image byte counts in uploadedSizes are summed into one progress
 * fraction for the ProgressListener, and the callbacks share canceled, errorIndex, key and
 * progress. clearSizes must run before each upload so the per-image slots start empty.
 */
package com.obvovan.doutian.upload;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.model.response.NoteImageUploadResponse;
import com.obvovan.doutian.model.response.NoteUploadKeyResponse;
import com.obvovan.model.response.ActionResponse;
import com.obvovan.retrofit.service.UploadService;
import com.velbeno.retrofit.function.ConsumerHelper;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.retrofit.model.ResponseWrapper;
import com.velbeno.retrofit.multipart.MultipartUtils;
import com.velbeno.utility.utils.NetworkUtils;
import com.velbeno.utility.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 笔记上传
 */
public final class NoteUploader {

  /**
   * The note being sent; image keys are written onto its NoteImage entries as uploads finish,
   * before publishNote serializes it.
   */
  public Note note;
  /**
   * While true, progress callbacks stop updating sizes and reporting; UploadManager.retry sets it
   * back to false.
   */
  public boolean canceled;
  /**
   * Index of the image whose upload failed, or -1 before any failure; a chain failure with no
   * image index is recorded as 0.
   */
  int errorIndex = -1;
  String key;
  /**
   * Count of images answered so far, copied into progress.uploadedCount; atomic because the image
   * uploads run as concurrent inner streams of flatMap.
   */
  AtomicInteger completedCount = new AtomicInteger(0);
  /**
   * One byte count per image index, filled with zeros as indexes are emitted and summed on every
   * progress callback.
   */
  final List<Long> uploadedSizes;
  UploadService uploadService;
  UploadProgress progress;
  ProgressListener listener;
  /**
   * Number of local image files found; it sets both the index range and the buffer size.
   */
  int imageCount;
  /**
   * Set true when a batch starts and cleared only by an error; its value is the batch result.
   */
  boolean uploading;
  /**
   * Resubscriptions allowed per image after a failure, so each image is tried at most four times.
   */
  static int MAX_RETRY = 3;

  public NoteUploader(UploadService uploadService, Note note) {
    this.uploadService = uploadService;
    uploadedSizes = new ArrayList<>();
    this.note = note;
  }

  /**
   * Sums sizes once per distinct absolute path, skipping empty paths and missing files, so a file
   * listed twice counts once: two entries for the same 100-byte file give 100, not 200.
   */
  private static long totalFileSize(List<String> filePathList) {
    Set<String> filePaths = new HashSet<>();
    for (String filePath : filePathList) {
      if (!TextUtils.isEmpty(filePath)) {
        File file = new File(filePath);
        if (file.exists())
          filePaths.add(file.getAbsolutePath());
      }
    }

    long totalSize = 0;
    for (String filePath : filePaths) {
      if (!TextUtils.isEmpty(filePath)) {
        File file = new File(filePath);
        // Directories are dropped here, since the first pass only checked that the path exists.
        if (file.exists() && file.isFile()) {
          totalSize += file.length();
        }
      }
    }
    return totalSize;
  }

  /**
   * The listener is kept in a field so the progress callbacks and the final status step can reach
   * it.
   */
  public final Observable<ResponseWrapper<ActionResponse>> upload(ProgressListener listener) {
    this.listener = listener;

    boolean uploadImage = false;

    if (note != null) {
      if (DeviceUtils.isEmpty(note.getNoteId())) {
        uploadImage = true;
      } else
        //草稿编辑以后 需要重新上传
        if (note.mMedias != null && note.mMedias.size() > 0) {
          uploadImage = true;
        } else {
          List<NoteImage> noteImageList = note.getNoteImages();
          if (noteImageList != null && noteImageList.size() > 0) {
            for (NoteImage image : noteImageList) {
              if (DeviceUtils.isEmpty(image.mImageUrl) || !image.mImageUrl.toLowerCase().startsWith("http")) {
                uploadImage = true;
                break;
              }
            }
          }
        }
    }

    if (uploadImage) {
      Observable<Boolean> uploadStatus;
      // Only entries whose path exists as a file are uploaded, and their order in imageFiles sets
      // the index sent for each one.
      if (note != null && note.getNoteImages() != null && note.getNoteImages().size() > 0) {
        List<String> imageFiles = new ArrayList<>();
        for (NoteImage image : note.getNoteImages()) {
          if (image != null && image.mImageUrl != null && new File(image.mImageUrl).exists()) imageFiles.add(image.mImageUrl);
        }

        imageCount = imageFiles.size();
        // Per-run state is reset here so a repeated upload does not carry over the previous run's
        // counts or failure.
        errorIndex = -1;
        uploading = true;

        progress = new UploadProgress();
        progress.uploadedCount = 0;
        completedCount.set(0);
        progress.totalBytes = totalFileSize(imageFiles);
        progress.uploadedBytes = 0L;

        // The key request goes through the app-wide service, while image and publish calls use the
        // service given to the constructor. Its request URL is reported both on success and on
        // HTTP errors.
        uploadStatus = DoutianApp.getUploadService()
                .uploadKey(imageFiles.size())
                .doOnNext(new Consumer<ResponseWrapper<NoteUploadKeyResponse>>() {
                              public final void accept(ResponseWrapper<NoteUploadKeyResponse> response) throws Exception {
                                String url = response.mRawResponse.request().url().toString();
                                NetworkUtils.reportUrl(url);
                              }
                            }
                )
                .doOnError(new Consumer<Throwable>() {
                              public final void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof HttpException) {
                                  Response response = ((HttpException) throwable).response();
                                  String url = response.raw().request().url().toString();
                                  NetworkUtils.reportUrl(url);
                                }
                              }
                            }
                )

                .map(new ResponseMapper<NoteUploadKeyResponse>())
                .flatMap(new Function<NoteUploadKeyResponse, ObservableSource<Boolean>>() {
                  public final ObservableSource<Boolean> apply(final NoteUploadKeyResponse response) throws Exception {
                    key = response.mKey;
                    // Emits one index per image, from 0 to imageCount - 1.
                    return Observable.range(0, imageCount)
                        .doOnNext(new Consumer<Integer>() {
                          // This runs before the index reaches flatMap, so slot i already exists
                          // when the progress callback for image i calls set(i).
                          public final void accept(Integer integer) throws Exception {
                            uploadedSizes.add(0L);
                          }
                        })
                        .flatMap(new Function<Integer, ObservableSource<NoteImageUploadResponse>>() {
                          public final ObservableSource<NoteImageUploadResponse> apply(final Integer i) throws Exception {
                            File file = new File(imageFiles.get(i));
                            Map<String, String> params = new HashMap<String, String>();
                            // Each image request carries the batch key and its own index as form
                            // fields.
                            params.put("key", response.mKey);
                            params.put("index", String.valueOf(i));

                            return uploadService
                                .noteImageUpload(
                                    MultipartUtils.toBodies(params),
                                    MultipartUtils.createPart("image", file, new com.velbeno.retrofit.multipart.ProgressListener() {
                                      // Stores the bytes written so far for image i, re-sums all
                                      // slots and reports their share of totalBytes. Example:
                                      // slots of 300 and 200 with totalBytes 1000 give 0.5. The
                                      // divisor falls back to 1 when totalBytes is 0. The result
                                      // is capped at 1.0, which matters when a duplicated path is
                                      // uploaded twice but counted once. While canceled, nothing
                                      // is updated or reported and true is returned.
                                      public final boolean onProgress(int count) {
                                        if (canceled) return canceled;
                                        uploadedSizes.set(i, (long) count);
                                        long totalBytes = 0L;
                                        for (Long written : uploadedSizes) totalBytes += written;
                                        progress.uploadedBytes = totalBytes;
                                        final long totalSize = progress.totalBytes;
                                        float totalProgress = Math.min((float) totalBytes / (totalSize > 0L ? (float) totalSize : 1.0F), 1.0F);
                                        if (!canceled && NoteUploader.this.listener != null) {
                                          NoteUploader.this.listener.onProgress(totalProgress);
                                        }
                                        return canceled;
                                      }
                                    }))
                                    .retry(MAX_RETRY)
                                    .doOnNext(new Consumer<ResponseWrapper<NoteImageUploadResponse>>() {
                                      // Writes the returned key onto every NoteImage whose URL
                                      // equals this local path, so duplicates of one file all
                                      // receive it, then raises the completed count.
                                      public final void accept(ResponseWrapper<NoteImageUploadResponse> responseResponseWrapper) throws Exception {
                                        String local = imageFiles.get(i);
                                        String keyimage = responseResponseWrapper.mData.mImageKey;

                                        if (note != null && note.getNoteImages() != null && note.getNoteImages().size() > 0 && !TextUtils.isEmpty(local)) {
                                          for (NoteImage image : note.getNoteImages()) {
                                            if (image != null && TextUtils.equals(local, image.mImageUrl)) {
                                              image.mImageKey = keyimage;
                                            }
                                          }
                                        }

                                        progress.uploadedCount = completedCount.incrementAndGet();
                                      }
                                    }
                                    )
                                    .doOnNext(ConsumerHelper.wrap(new Consumer<ResponseWrapper<NoteImageUploadResponse>>() {
                                                  public final void accept(ResponseWrapper<NoteImageUploadResponse> response) throws Exception {
                                                    String url = response.mRawResponse.request().url().toString();
                                                    NetworkUtils.reportUrl(url);
                                                  }
                                                }
                                    ))
                                    .doOnError(ConsumerHelper.wrap(new Consumer<Throwable>() {
                                      public final void accept(Throwable throwable) {
                                        // Records which image failed once its retries have run
                                        // out.
                                        errorIndex = i;
                                      }
                                    }))
                                    .map(new ResponseMapper<NoteImageUploadResponse>());
                          }
                        })
                        .doOnError(new Consumer<Throwable>() {
                          // Any error ends the batch: uploading is cleared, a failure with no
                          // image index is recorded as 0, and HTTP failures report their URL
                          // before the error reaches the subscriber.
                          public final void accept(Throwable throwable) throws Exception {
                            uploading = false;
                            if (errorIndex < 0) {
                              errorIndex = 0;
                            }
                            if (throwable instanceof HttpException) {
                              Response response = ((HttpException) throwable).response();
                              String errorurl = response.raw().request().url().toString();
                              NetworkUtils.reportUrl(errorurl);
                            } else {
                              System.currentTimeMillis();
                            }
                          }
                        })
                        .buffer(imageCount).map(new Function<List<NoteImageUploadResponse>, Boolean>() {
                          public final Boolean apply(List<NoteImageUploadResponse> responses) throws Exception {
                            return uploading;
                          }
                        });
                  }
                });
      } else {
        // An upload was needed but no local image file exists, so the batch is treated as failed.
        uploadStatus = Observable.just(false);
      }

      // false reports FAILED to the listener, if one is set, and completes with no value, so
      // nothing is published; true continues to publishNote.
      return uploadStatus.flatMap(new Function<Boolean, ObservableSource<ResponseWrapper<ActionResponse>>>() {
        public final ObservableSource<ResponseWrapper<ActionResponse>> apply(Boolean isSuccess) throws Exception {
          if (!isSuccess && NoteUploader.this.listener != null) {
            NoteUploader.this.listener.onStatusChanged(Status.FAILED);
          } else if (isSuccess) {//如果上传成功
            return NoteUploader.this.publishNote();
          }
          return Observable.<ResponseWrapper<ActionResponse>>empty();
        }
      });
    } else {
      return publishNote();
    }
  }

  /**
   * Empties the per-image byte slots; the manager calls this before every upload so the indexes
   * line up with the new run.
   */
  public final void clearSizes() {
    uploadedSizes.clear();
  }

  /**
   * Sends the note's fields from NoteParams.toParams as multipart bodies; an HTTP failure reports
   * its request URL, and the error still reaches the subscriber.
   */
  private Observable<ResponseWrapper<ActionResponse>> publishNote() {
    //发布上传接口
    return uploadService
            .notePublish(MultipartUtils.toBodies(NoteParams.toParams(note)))
            .doOnNext(ConsumerHelper.wrap(new Consumer<ResponseWrapper<ActionResponse>>() {
              public final void accept(ResponseWrapper<ActionResponse> actionResponse) {
              }
            }))
            .doOnError(ConsumerHelper.wrap(new Consumer<Throwable>() {
              public final void accept(Throwable throwable) {
                if (throwable instanceof HttpException) {
                  Response response = ((HttpException) throwable).response();
                  String errorurl = response.raw().request().url().toString();
                  NetworkUtils.reportUrl(errorurl);
                } else {
                  System.currentTimeMillis();
                }
              }
            }));
  }

  /**
   * Receives the combined progress as a fraction from 0 to 1, plus status changes.
   */
  public interface ProgressListener {
    void onProgress(float progress);

    void onStatusChanged(Status status);
  }

  public enum Status {

    /**
     * 回到待上传的状态
     */
    PENDING,

    /**
     * 正在上传
     */
    UPLOADING,

    /**
     * 上传结束
     */
    COMPLETE,

    /**
     * 上传失败
     */
    FAILED,

    /**
     * 上传取消
     */
    CANCELED,
  }

}
