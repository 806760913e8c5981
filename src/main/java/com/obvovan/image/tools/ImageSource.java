package com.obvovan.image.tools;

/**
 * Where in the app an image is shown; carried in the ImageCallerContext of its load.
 */
public enum ImageSource {
    DETAIL_COVER_IMAGE
}
