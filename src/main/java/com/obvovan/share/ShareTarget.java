/*
 * Base for share destinations. It holds the Context and a private SharedPreferences file named by
 * DoutianApp.appDirName, and declares the per-target share, cancel, title, icon and type methods.
 * It also supplies shared helpers for the share text, the share URL and Fresco image loading.
 */
package com.obvovan.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.model.SeriesFeed;
import com.obvovan.util.AppExecutors;
import com.obvovan.util.AppPreferences;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Map;

public abstract class ShareTarget {
    protected Context context;
    protected SharedPreferences prefs;

    public ShareTarget(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(DoutianApp.appDirName, Context.MODE_PRIVATE);
    }

    public abstract String getTitle(Resources resources);

    public abstract void share(SeriesFeed photo, ShareTarget.ShareListener listener);

    public abstract int getIconRes();

    public abstract void cancel();

    public abstract int getType();

    /**
     * Default 0; SdkShare returns 160, while LinkShare and VideoInfoShare keep 0.
     */
    public int getTextLimit() {
        return 0;
    }

    /**
     * Example with title "Trip": WeiboShare gives "#<app name># <share title> Trip" and other
     * targets give "Trip - <share title>". A null feed or an empty title gives only the share
     * title.
     */
    public final String buildShareText(SeriesFeed photo) {
        StringBuilder shareTextBuilder = new StringBuilder();
        if (photo != null && !TextUtils.isEmpty(photo.mTitle)) {
            if (this instanceof WeiboShare) {
                shareTextBuilder.append("#" + context.getResources().getString(R.string.weibo_share_title_app_name) + "# ");
                shareTextBuilder.append(context.getResources().getString(R.string.share_title));
                shareTextBuilder.append(" " + photo.mTitle);
            } else {
                shareTextBuilder.append(photo.mTitle);
                shareTextBuilder.append(" - " + context.getResources().getString(R.string.share_title));
            }
        } else {
            shareTextBuilder.append(context.getResources().getString(R.string.share_title));
        }
        return shareTextBuilder.toString();
    }

    public static String getShareUrl(SeriesFeed seriesFeed) {
        // The series id is appended to the stored prefix with no separator, so seriesFeed must not
        // be null.
        return AppPreferences.getShareUrl() + seriesFeed.mSeriesId;
    }

    /**
     * fetchDecodedImage starts the fetch, and the result or failure is delivered to imageCallback
     * on AppExecutors.callbackExecutor.
     */
    public static void loadImage(String url, BaseBitmapDataSubscriber imageCallback, Object callerContext) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, callerContext);
        dataSource.subscribe(imageCallback, AppExecutors.callbackExecutor);
    }

    /**
     * Receives a share's outcome: success, failure with a Throwable, or cancellation, each with an
     * extras map.
     */
    public interface ShareListener {
        void onSuccess(ShareTarget shareTarget, Map<String, Object> extras);

        void onError(Throwable error, Map<String, Object> extras);

        void onCancel(ShareTarget shareTarget, Map<String, Object> extras);
    }
}
