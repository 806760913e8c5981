package com.obvovan.image.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obvovan.model.CosmicVideoPhoto;

import java.util.ArrayList;
import java.util.List;

public final class PhotoImageRequests {

    private PhotoImageRequests() {
    }

    /**
     * One request per thumbnail url of the photo, in its order, each decoded at the given size.
     * Empty when the photo has no thumbnail.
     */
    public static ImageRequest[] buildRequests(CosmicVideoPhoto photo, PhotoImageSize size) {
        List<ImageRequest> requests = new ArrayList<>();
        if (photo != null && photo.mThumbnailUrls != null) {
            for (String url : photo.mThumbnailUrls) {
                if (!TextUtils.isEmpty(url)) {
                    requests.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setResizeOptions(new ResizeOptions(size.getSize(), size.getSize()))
                            .build());
                }
            }
        }
        return requests.toArray(new ImageRequest[requests.size()]);
    }
}
