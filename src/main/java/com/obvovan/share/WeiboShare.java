/*
 * Shares a feed to Weibo by handing a webpage object and a text object to WeiboShareProxyActivity
 * and then waiting for its activity result. share first checks that the Weibo app supports the
 * API. It then loads the cover image, saves it as a JPEG thumbnail in a LoadingTask, and starts
 * the proxy activity with the thumbnail's path. Results come back through WeiboShareListener. The
 * cancelled flag set by cancel stops the flow without any listener call at the image and
 * post-execute steps.
 */
package com.obvovan.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.account.login.ShareException;
import com.obvovan.account.login.WeiboLoginProvider;
import com.obvovan.activity.BaseActivity;
import com.obvovan.model.SeriesFeed;
import com.obvovan.util.BitmapUtil;
import com.obvovan.util.DialogUtil.LoadingTask;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;

import java.io.File;
import java.util.HashMap;

public final class WeiboShare extends ShareTarget {

    /**
     * Reset by share and set by cancel; the asynchronous callbacks check it, and nothing is
     * interrupted.
     */
    boolean cancelled;
    IWeiboShareAPI weiboApi = null;
    public LoginProvider authProvider;

    /**
     * The API is created and registered once per instance, here, so share can query it right away.
     */
    public WeiboShare(Context context) {
        super(context);
        authProvider = new WeiboLoginProvider(context);
        weiboApi = WeiboShareSDK.createWeiboAPI(context, "");
        weiboApi.registerApp();
    }

    @Override
    public final String getTitle(Resources res) {
        return authProvider.getLabel(res);
    }

    @Override
    public final int getIconRes() {
        return R.drawable.story_share_weibo_button;
    }

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void share(final SeriesFeed feed, final ShareListener listener) {
        cancelled = false;

        // 检测微博客户端支持性.
        if (!weiboApi.isWeiboAppSupportAPI()) {
            // Reported before any image loading, so no thumbnail is made and the listener hears at
            // once.
            listener.onError(new WeiboShareException("Weibo app do not support this operation"), new HashMap());
            return;
        }

        // 载入图片.
        loadImage(feed.mCoverImageUrl, new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {

            @Override
            public final void onNewResultImpl(Bitmap bitmap) {
                // The pipeline may recycle bitmap after this callback, so keep a copy for the save.
                shareWithThumbnail(feed, bitmap != null ? bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false) : null);
            }

            @Override
            public final void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                // 图片载入失败时使用应用图标.
                Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                shareWithThumbnail(feed, bitmap);
            }

            private void shareWithThumbnail(final SeriesFeed feed, final Bitmap bitmap) {

                // A cancel during image loading ends the share here with no listener call.
                if (cancelled) return;

                // 生成缩略图.
                new LoadingTask((BaseActivity) context) {
                    private Throwable error;

                    @Override
                    public final Object doInBackground(Object[] params) {
                        return createThumbnail();
                    }

                    private File createThumbnail() {
                        final File thumb = new File(DoutianApp.appFilesDir, "weibo_share_thumb.jpg");

                        // Deleting first keeps a stale file from an earlier share from passing the
                        // non-empty check below.
                        thumb.delete();

                        try {
                            BitmapUtil.saveAsJpeg(bitmap, thumb.getAbsolutePath(), 85);
                        } catch (Throwable t) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
                            error = t;
                        }

                        // Returned even after a failed save; the post-execute step decides by the
                        // file's size.
                        return thumb;
                    }

                    @Override
                    public final void onPostExecute(Object result) {
                        final File thumb = (File) result;
                        super.onPostExecute(thumb);

                        if (WeiboShare.this.cancelled) {
                            return;
                        }

                        // Unlike the WeChat path, this share needs the thumbnail file. Without it
                        // the share fails with the recorded save error, or with a generic
                        // ShareException if no error was recorded.
                        if (thumb == null || !thumb.exists() || thumb.length() <= 0L) /* 缩略图生成失败 */ {
                            if (listener != null) {
                                listener.onError(error == null ? new ShareException("Unknown Exception") : error, new HashMap());
                            }
                            return;
                        }

                        final String text = buildShareText(feed);
                        // The thumbnail goes in as its absolute path inside the webpage object,
                        // next to a separate text object that carries the same share text.
                        final Intent share = new Intent(activity, WeiboShareProxyActivity.class);
                        share.putExtra("webpage", WeiboShareProxyActivity.buildWebpageObject(
                                text,
                                DoutianApp.getInstance().getString(R.string.share_des),
                                ShareTarget.getShareUrl(feed),
                                thumb.getAbsolutePath()));
                        share.putExtra("text", WeiboShareProxyActivity.buildTextObject(text));
                        // The result of this start goes to WeiboShareListener, which maps the
                        // proxy's result code to a listener call.
                        activity.startActivityForCallback(share, 1911, new WeiboShareListener(WeiboShare.this, listener));
                    }

                    @Override
                    public final void onCancelled() {
                        super.onCancelled();

                        // Silent when cancel() caused the cancellation; otherwise reported as
                        // onCancel.
                        if (WeiboShare.this.cancelled) {
                            return;
                        }

                        if (listener != null) {
                            listener.onCancel(WeiboShare.this, new HashMap<>());
                        }
                    }
                }.execute(new Void[0]);
            }
        }, feed);
    }
}
