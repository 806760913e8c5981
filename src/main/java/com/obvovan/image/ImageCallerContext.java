package com.obvovan.image;

import com.obvovan.image.tools.ImageSource;

/**
 * Caller context of an image load: where the image is shown and the id of what it shows.
 */
public class ImageCallerContext {

    public final ImageSource mImageSource;
    public final String mId;

    private ImageCallerContext(ImageCallerContextBuilder builder) {
        mImageSource = builder.imageSource;
        mId = builder.id;
    }

    public static class ImageCallerContextBuilder {
        public ImageSource imageSource;
        public String id;

        public ImageCallerContext build() {
            return new ImageCallerContext(this);
        }
    }
}
