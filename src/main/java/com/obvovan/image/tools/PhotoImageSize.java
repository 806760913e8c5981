package com.obvovan.image.tools;

/**
 * Sizes a video cover is decoded at, in pixels (the longer side), smallest first.
 */
public enum PhotoImageSize {
    SMALL(240),
    MIDDLE(480),
    LARGE(1080);

    private final int mSize;

    PhotoImageSize(int size) {
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }
}
