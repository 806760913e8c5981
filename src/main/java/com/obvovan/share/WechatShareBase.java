/*
 * Shares a feed through the WeChat SDK. share loads the cover image, a LoadingTask writes it to a
 * JPEG thumbnail off the main thread, and the post-execute step builds the subclass's message and
 * passes it to sendMessage. sendMessage opens and registers the API, records a pending transaction
 * in a static map and sends the request. The SDK's later response reaches onResponse, which
 * removes the entry and calls its AuthCallback. The per-instance cancelled flag is checked at each
 * asynchronous step, so a cancelled share stops without notifying the listener.
 */
package com.obvovan.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.account.login.authorize.AuthCallback;
import com.obvovan.account.login.authorize.AuthResult;
import com.obvovan.activity.BaseActivity;
import com.obvovan.model.SeriesFeed;
import com.obvovan.util.BitmapUtil;
import com.obvovan.util.DialogUtil.LoadingTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class WechatShareBase extends ShareTarget {

    /**
     * Pending transactions keyed by transaction id; shared by all instances and touched only
     * through the synchronized static methods, which lock on the class.
     */
    private static final Map<String, PendingShare> pendingShares = new HashMap<String, PendingShare>();
    /**
     * Set by cancel and cleared at the start of share; the asynchronous callbacks read it, and
     * nothing is interrupted.
     */
    private boolean cancelled;

    /**
     * Only checks that the app is installed and supports the API; no minimum level is applied,
     * unlike openApi's check for scene 1.
     */
    public static boolean isInstalled(Context context) {
        final IWXAPI api;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "", true);
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * @param context 当前的内容Activity
     */
    public WechatShareBase(Context context) {
        super(context);
    }

    @Override
    public final int getTextLimit() {
        // Also passed as both size arguments when the thumbnail file is decoded in share.
        return 160;
    }

    @Override
    public final void share(final SeriesFeed feed, final ShareListener listener) {
        // Reset first so a cancel from an earlier share does not block this one.
        cancelled = false;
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
                // Unlike the loaded image, the launcher icon's bitmap is passed on without being
                // copied.
                shareWithThumbnail(feed, bitmap);
            }

            private void shareWithThumbnail(final SeriesFeed feed, final Bitmap bitmap) {
                // A share cancelled while the image was loading ends here without any listener
                // call.
                if (cancelled) return;

                // 生成缩略图.
                new LoadingTask((BaseActivity) context) {

                    // Records a save failure; the file is still returned, and the send step looks
                    // only at whether the file is non-empty.
                    private Throwable error;

                    @Override
                    public final Object doInBackground(Object[] params) {
                        return createThumbnail();
                    }

                    private File createThumbnail() {
                        // Every WeChat share writes to this one fixed path, so each run replaces
                        // the previous thumbnail.
                        final File thumb = new File(DoutianApp.appFilesDir, "wechat_share_thumb.jpg");

                        // Deleting first means a failed save leaves no file, so a stale file from
                        // an earlier share cannot pass the exists-and-length check.
                        thumb.delete();

                        try {
                            // Any Throwable from the quality-85 save is caught, so the task still
                            // completes and returns the file reference.
                            BitmapUtil.saveAsJpeg(bitmap, thumb.getAbsolutePath(), 85);
                        } catch (Throwable t) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
                            error = t;
                        }

                        return thumb;
                    }

                    @Override
                    public final void onPostExecute(Object result) {
                        final File thumb = (File) result;
                        // The superclass step runs before the cancel check, so it also happens for
                        // a cancelled share.
                        super.onPostExecute(thumb);

                        if (WechatShareBase.this.cancelled) {
                            return;
                        }

                        try {
                            final WXMediaMessage message = buildMessage(feed);

                            // A missing or empty file is not an error here; the message is still
                            // sent, just without thumbData.
                            if (thumb != null && thumb.exists() && thumb.length() > 0L) {
                                final Bitmap thumbnail = BitmapUtil.decodeSampledBitmap(thumb.getAbsolutePath(), getTextLimit(), getTextLimit(), false);
                                if (thumbnail != null) {
                                    WechatShareBase.this.context.getResources();
                                    message.thumbData = bitmapToBytes(thumbnail);
                                }
                            }
                            // The listener is wrapped so that the AuthResult from onResponse
                            // becomes a success, cancel or error call.
                            WechatShareBase.this.sendMessage(message, feed.mSeriesId, "", new WechatShareListener(WechatShareBase.this, listener));

                        } catch (IOException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            // Both openApi check failures and a rejected sendReq arrive here as an
                            // IOException with a localized message.
                            if (listener != null) {
                                listener.onError(e, new HashMap());
                            }
                        }
                    }

                    @Override
                    public final void onCancelled() {
                        super.onCancelled();

                        // A task cancelled through cancel() stays silent; any other cancellation
                        // is reported as onCancel.
                        if (WechatShareBase.this.cancelled) {
                            return;
                        }

                        if (listener != null) {
                            listener.onCancel(WechatShareBase.this, new HashMap<>());
                        }
                    }
                }.execute(new Void[0]);
            }
        }, feed);
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    /**
     * Throws IOException if a check in openApi fails or if sendReq returns false. openApi failures
     * happen before the try, so the finally block runs only once the API is registered.
     */
    final void sendMessage(WXMediaMessage message, String objectId, String extra, AuthCallback authCallback) throws IOException {
        final IWXAPI api;

        // 注册并打开微信.
        api = openApi(context, getScene());
        try {
            final SendMessageToWX.Req request = new SendMessageToWX.Req();

            // Two sends in the same millisecond get the same id, and the later registerPending
            // replaces the earlier entry.
            request.transaction = String.valueOf(System.currentTimeMillis());// 生成一个唯一的事务ID.
            request.message = message;
            request.scene = getScene();

            // Registered before sendReq so that a response delivered to onResponse can find its
            // entry.
            registerPending(request.transaction, getScene(), objectId, extra, authCallback);
            if (!api.sendReq(request)) {
                throw new IOException(context.getString(R.string.wechat_share_failed));
            }
        } finally {
            try {
                api.unregisterApp();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 检查微信是否可用并注册APP。
     */
    private static IWXAPI openApi(Context context, int scene) throws IOException {
        // The checks run in order: installed, API support, a minimum API level for scene 1 only,
        // then registration. The first check that fails becomes an IOException with its own
        // message string.
        final IWXAPI api;

        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "", true);
        try {
            if (!api.isWXAppInstalled()) {
                throw new IOException(context.getString(R.string.wechat_not_installed));
            }

            if (!api.isWXAppSupportAPI()) {
                throw new IOException(context.getString(R.string.wechat_version_not_support));
            }

            if (scene == 1 && api.getWXAppSupportAPI() < 553779201) {
                throw new IOException(context.getString(R.string.wechat_can_not_share_to_timeline));
            }

            // 注册到微信.
            if (!api.registerApp("")) {
                throw new IOException(context.getString(R.string.wechat_app_register_failed));
            }
        } catch (IOException e) {
            // Only a failed check unregisters here; sendMessage unregisters after sending.
            try {
                api.unregisterApp();
            } catch (Throwable ignored) {
            }
            throw e;
        }

        return api;
    }

    /**
     * 生成分享对象。
     */
    static WXWebpageObject buildWebpageObject(String shareUrl) {
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        return webpage;
    }

    /**
     * 注册一个等待微信回调的事务。
     */
    public synchronized static void registerPending(String transaction, int scene, String objectId, String extra, AuthCallback callback) {
        pendingShares.put(transaction, new PendingShare(scene, objectId, callback, extra));
    }

    /**
     * 取消一个等待微信回调的事务。
     */
    public synchronized static void unregisterPending(String transaction) {
        pendingShares.remove(transaction);
    }

    /**
     * 转换位图为二进制数组。
     */
    static byte[] bitmapToBytes(Bitmap bitmap) {
        // A null bitmap yields an empty array instead of an exception.
        if (bitmap == null) {
            return new byte[0];
        } else {
            // 复制为可变位图后转换，用完回收。
            bitmap = bitmap.copy(bitmap.getConfig(), true);
            final byte[] thumbData = BitmapUtil.toByteArray(bitmap);
            // Only the copy is recycled; the caller's bitmap stays usable.
            bitmap.recycle();
            return thumbData;
        }
    }

    /**
     * 收到微信响应回调。
     */
    public synchronized static void onResponse(BaseResp resp) {
        com.c.logging.Logs.tag("").debugObject("Resp: " + resp.errCode + "" + resp.transaction);
        // A response with no transaction, or with one that is unknown or already handled, is only
        // logged. Removing the entry makes a repeated response do nothing.
        if (resp.transaction != null) {
            final PendingShare req;
            req = pendingShares.remove(resp.transaction);
            if (req != null) {
                final AuthCallback callback;
                callback = req.callback;

                // The entry's callback reference is cleared before the callback runs; the entry
                // itself is already out of the map.
                req.callback = null;

                final AuthResult result;
                result = new AuthResult();
                // errCode 0 maps to success and -2 to cancelled; any other code sets neither, and
                // WechatShareListener reports that as an error.
                result.success = resp.errCode == 0;
                result.cancelled = resp.errCode == -2;
                result.errorCode = resp.errCode;
                result.errorMessage = resp.errStr;
                result.response = resp;

                callback.onResult(result);
            }
        }
    }

    /**
     * 生成消息。
     */
    abstract WXMediaMessage buildMessage(SeriesFeed feed);

    /**
     * 获得分享位置。
     */
    protected abstract int getScene();

    /**
     * Data kept for each transaction until its response arrives; onResponse reads only the
     * callback.
     */
    public static final class PendingShare {

        int scene;
        String seriesId;
        String extraInfo;
        AuthCallback callback;

        public PendingShare(int scene, String seriesId, AuthCallback callback, String extraInfo) {
            this.scene = scene;
            this.seriesId = seriesId;
            this.callback = callback;
            this.extraInfo = extraInfo;
        }
    }
}
