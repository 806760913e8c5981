package com.obvovan.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obvovan.image.tools.HeadImageSize;
import com.obvovan.image.tools.PhotoImageRequests;
import com.obvovan.image.tools.PhotoImageSize;
import com.obvovan.model.Author;
import com.obvovan.model.CDNUrl;
import com.obvovan.model.CosmicVideoPhoto;
import com.obvovan.model.VideoOriginAuthor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's image view: a Fresco SimpleDraweeView that loads urls, files, avatars and video
 * covers. Every bind keeps the current controller as the old one, so a recycled view reuses it.
 * Binding nothing (a null or empty source) clears the image and shows the placeholder.
 */
public class KwaiImageView extends SimpleDraweeView {

    public KwaiImageView(Context context) {
        super(context);
    }

    public KwaiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwaiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlaceHolderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setPlaceHolderImage(Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void bindUrl(String url) {
        bindUri(TextUtils.isEmpty(url) ? null : Uri.parse(url), 0, 0);
    }

    public void bindFile(File file) {
        bindUri(file == null ? null : Uri.fromFile(file), 0, 0);
    }

    /**
     * Decodes the file down to about width x height and reports the load to the listener.
     */
    public void bindFile(File file, int width, int height, ControllerListener<ImageInfo> listener) {
        bindRequests(file == null ? null : new ImageRequest[]{buildRequest(Uri.fromFile(file), width, height)}, null,
                listener);
    }

    /**
     * Loads the uri, decoded down to about width x height when both are positive.
     */
    public void bindUri(Uri uri, int width, int height) {
        bindRequests(uri == null ? null : new ImageRequest[]{buildRequest(uri, width, height)}, null, null);
    }

    public void bindAvatar(Author author, HeadImageSize size) {
        bindCdnUrls(author == null ? null : author.mAvatarUrls, author == null ? null : author.mAvatar, size.getSize());
    }

    public void bindAvatar(VideoOriginAuthor author, HeadImageSize size) {
        bindCdnUrls(author == null ? null : author.mHeadUrls, author == null ? null : author.mHeadUri, size.getSize());
    }

    /**
     * Loads the first of the photo's thumbnails that can be had, at the given size.
     */
    public void bindPhoto(CosmicVideoPhoto photo, PhotoImageSize size, Object callerContext) {
        ImageRequest[] requests = PhotoImageRequests.buildRequests(photo, size);
        bindRequests(requests.length == 0 ? null : requests, callerContext, null);
    }

    /**
     * Tries the CDN urls in order and falls back to the single url when the list is empty.
     */
    private void bindCdnUrls(List<CDNUrl> urls, String fallbackUrl, int size) {
        List<ImageRequest> requests = new ArrayList<>();
        if (urls != null) {
            for (CDNUrl url : urls) {
                if (url != null && !TextUtils.isEmpty(url.mUrl)) {
                    requests.add(buildRequest(Uri.parse(url.mUrl), size, size));
                }
            }
        }
        if (requests.isEmpty() && !TextUtils.isEmpty(fallbackUrl)) {
            requests.add(buildRequest(Uri.parse(fallbackUrl), size, size));
        }
        bindRequests(requests.isEmpty() ? null : requests.toArray(new ImageRequest[requests.size()]), null, null);
    }

    private static ImageRequest buildRequest(Uri uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    private void bindRequests(ImageRequest[] requests, Object callerContext,
            ControllerListener<ImageInfo> listener) {
        if (requests == null) {
            setController(null);
            return;
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setFirstAvailableImageRequests(requests)
                .setCallerContext(callerContext)
                .setControllerListener(listener)
                .build());
    }
}
