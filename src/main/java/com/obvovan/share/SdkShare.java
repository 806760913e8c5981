/*
 * Shares a SeriesFeed through the Tencent SDK. share() loads the cover bitmap with Fresco and
 * falls back to the launcher icon if the load fails. It then runs a LoadingTask whose
 * doInBackground writes the bitmap to a JPEG thumbnail, and whose onPostExecute builds the share
 * Bundle and starts the SDK share. The SDK's reply comes through a callback added to the hosting
 * BaseActivity's activity-result list, and the outcome is forwarded to the ShareListener. The
 * cancelled flag is checked before the task starts and again before the SDK call, so cancel() only
 * stops work that has not yet reached those points.
 */
package com.obvovan.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.account.login.QqLoginProvider;
import com.obvovan.account.login.ShareException;
import com.obvovan.activity.BaseActivity;
import com.obvovan.model.SeriesFeed;
import com.obvovan.util.BitmapUtil;
import com.obvovan.util.DialogUtil.LoadingTask;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.tencent.open.log.SLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.HashMap;

public abstract class SdkShare extends ShareTarget {
    /**
     * Set by cancel() and cleared at the start of every share(); both checkpoints in share() read
     * it.
     */
    boolean cancelled;

    public SdkShare(Context context) {
        super(context);
    }

    /**
     * Subclasses choose the cflag value in the share Bundle: true gives 1 and false gives 0.
     */
    protected abstract boolean isQzoneFlagged();

    /**
     * Returns QqLoginProvider.isQqInstalled for this context; no login state is checked here.
     */
    public final boolean isLoggedIn() {
        return QqLoginProvider.isQqInstalled(context);
    }

    @Override
    public final int getTextLimit() {
        // The limit reported to callers; nothing in share() cuts the text to this length.
        return 160;
    }

    @Override
    public final void share(final SeriesFeed photo, final ShareTarget.ShareListener listener) {
        // Reset so that a target reused after cancel() can share again.
        cancelled = false;
        // The feed itself is passed to Fresco as the caller context.
        loadImage(photo.mCoverImageUrl, new BaseBitmapDataSubscriber() {
            // A bitmap with a null config is copied as ARGB_8888; a null result is passed on to
            // shareWithImage as null.
            @Override
            public final void onNewResultImpl(Bitmap result) {
                // The pipeline may recycle result after this callback, so keep a copy for the save.
                shareWithImage(photo, result != null ? result.copy(result.getConfig() != null ? result.getConfig() : Bitmap.Config.ARGB_8888, false) : null);
            }

            // The launcher icon drawable is cast to BitmapDrawable, so that resource must be a
            // bitmap drawable. Its bitmap is passed on without a copy.
            @Override
            public final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // fall back to the launcher icon when the cover cannot be loaded
                Bitmap launcherIcon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                shareWithImage(photo, launcherIcon);
            }

            // Used by both callbacks. If cancel() came first, no task starts and the listener gets
            // no callback.
            private void shareWithImage(SeriesFeed photo, Bitmap result) {
                if (!cancelled) {
                    // The context must be a BaseActivity: it is cast here for LoadingTask, and
                    // again later to register the result callback.
                    new LoadingTask((BaseActivity) context) {
                        @Override
                        public final Object doInBackground(Object[] params) {
                            // The File, or null, returned by saveThumbnail reaches onPostExecute
                            // as o.
                            return saveThumbnail();
                        }

                        @Override
                        public final void onPostExecute(Object o) {
                            File thumbFile = (File) o;
                            // The superclass hook runs before the cancel check, so it runs even
                            // when the share has been cancelled.
                            super.onPostExecute(thumbFile);
                            // Second checkpoint: a cancel during the background save stops the SDK
                            // call, and no listener callback is made.
                            if (!SdkShare.this.cancelled) {
                                Bundle params = new Bundle();
                                String shareUrl = getShareUrl(photo);
                                String shareText = buildShareText(photo);
                                // req_type 1 and targetUrl are added only when the share URL is
                                // non-empty.
                                if (!TextUtils.isEmpty(shareUrl)) {
                                    params.putInt("req_type", 1);
                                    params.putString("targetUrl", shareUrl);
                                }
                                // A local thumbnail file takes priority; without one, a non-empty
                                // cover URL is sent as imageUrl, and with neither the Bundle
                                // carries no image.
                                if (thumbFile != null) {
                                    params.putString("imageLocalUrl", thumbFile.getAbsolutePath());
                                } else if (!TextUtils.isEmpty(photo.mCoverImageUrl)) {
                                    params.putString("imageUrl", photo.mCoverImageUrl);
                                }
                                // title carries the built share text, and summary a fixed resource
                                // string.
                                String summary = DoutianApp.getInstance().getString(R.string.share_des);
                                params.putString("title", shareText);
                                params.putString("summary", summary);
                                params.putString("appName", SdkShare.this.context.getString(R.string.app_name));
                                params.putInt("cflag", isQzoneFlagged() ? 1 : 0);
                                BaseActivity activity = (BaseActivity) SdkShare.this.context;
                                // Maps SDK outcomes to the ShareListener. Each method checks
                                // listener for null, and onError wraps the SDK's message in a
                                // ShareException.
                                final IUiListener qqListener = new IUiListener() {
                                    @Override
                                    public final void onComplete(Object response) {
                                        if (listener != null) {
                                            listener.onSuccess(SdkShare.this, new HashMap());
                                        }
                                    }

                                    @Override
                                    public final void onError(UiError uiError) {
                                        if (listener != null) {
                                            listener.onError(new ShareException(uiError.errorMessage), new HashMap());
                                        }
                                    }

                                    @Override
                                    public final void onCancel() {
                                        if (listener != null) {
                                            listener.onCancel(SdkShare.this, new HashMap<>());
                                        }
                                    }
                                };
                                // Forwards the activity's onActivityResult to the SDK's listener
                                // manager. It removes itself on its first call, so it handles at
                                // most one result, whatever the request code.
                                final BaseActivity.ActivityResultCallback resultListener = new BaseActivity.ActivityResultCallback() {
                                    @Override
                                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        activity.activityResultCallbacks.remove(this);
                                        IUiListener listener = qqListener;
                                        SLog.i("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + requestCode + ", resultcode = " + resultCode + ", data = null ? " + (data == null) + ", listener = null ? " + (listener == null));
                                        com.tencent.connect.common.UIListenerManager.getInstance().onActivityResult(requestCode, resultCode, data, listener);
                                        // For request code 10100 with one of the three listed
                                        // result codes, the data is also passed to
                                        // handleDataToListener with the same listener.
                                        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
                                            IUiListener dataListener = qqListener;
                                            SLog.i("openSDK_LOG.Tencent", "handleResultData() data = null ? " + (data == null) + ", listener = null ? " + (dataListener == null));
                                            com.tencent.connect.common.UIListenerManager.getInstance();
                                            com.tencent.connect.common.UIListenerManager.handleDataToListener(data, dataListener);
                                        }
                                    }
                                };
                                // Each share() adds its own new callback instance, which leaves
                                // the list only when an activity result is delivered.
                                if (!activity.activityResultCallbacks.contains(resultListener)) {
                                    activity.activityResultCallbacks.add(resultListener);
                                }
                                // A new Tencent instance is created for each share, using the
                                // application context.
                                Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
                                SLog.i("openSDK_LOG.Tencent", "shareToQQ()");
                                new com.tencent.connect.share.QQShare(tencent.getQQToken()).shareToQQ(activity, params, qqListener);
                            }
                        }

                        // Files are named tencent_share_thumb_ followed by the current millis and
                        // .jpg. The prefix test in the sweep also removes any other file whose
                        // name starts with tencent_share_thumb.
                        private File saveThumbnail() {
                            // remove thumbnails left by earlier shares
                            if (DoutianApp.filesDir.exists() && DoutianApp.filesDir.isDirectory()) {
                                File[] listFiles = DoutianApp.filesDir.listFiles();
                                if (listFiles != null) {
                                    com.annimon.stream.Stream.of(listFiles).forEach(file -> {
                                        if (file.exists() && file.getName().startsWith("tencent_share_thumb")) {
                                            file.delete();
                                        }
                                    });
                                }
                            }
                            File file = new File(DoutianApp.filesDir, "tencent_share_thumb_" + System.currentTimeMillis() + ".jpg");
                            // Clears anything already at the new name before writing.
                            file.delete();
                            try {
                                // Quality 85. A failed save is logged and null is returned, so the
                                // cover URL is used instead.
                                BitmapUtil.saveBitmap(result, file.getAbsolutePath(), 85);
                            } catch (Throwable th) {
                                th.printStackTrace();
                                // Removes whatever the failed save left behind, so a returned file
                                // is always one whose save did not throw.
                                file.delete();
                                return null;
                            }
                            return file;
                        }

                        // If the task is cancelled while this target is not, the listener hears
                        // onCancel; after cancel() it stays silent.
                        @Override
                        public final void onCancelled() {
                            super.onCancelled();
                            if (!SdkShare.this.cancelled && listener != null) {
                                listener.onCancel(SdkShare.this, new HashMap<>());
                            }
                        }
                    }.execute(new Void[0]);
                }
            }
        }, photo);
    }

    @Override
    public final void cancel() {
        // Only sets the flag. Work already past the last checkpoint, including an SDK share that
        // has started, still runs and reports.
        this.cancelled = true;
    }
}
