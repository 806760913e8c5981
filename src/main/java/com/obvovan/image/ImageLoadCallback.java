package com.obvovan.image;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;

/**
 * Listener for a KwaiImageView's load: when the image is set on a KwaiZoomImageView, the view is
 * told so it can reset its zoom.
 */
public class ImageLoadCallback extends BaseControllerListener<ImageInfo> {

    private final WeakReference<KwaiImageView> mView;

    public ImageLoadCallback(KwaiImageView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        KwaiImageView view = mView.get();
        if (view instanceof KwaiZoomImageView) {
            ((KwaiZoomImageView) view).onImageLoaded();
        }
    }
}
