package com.obvovan.image.tools;

/**
 * Sizes an avatar is decoded at, in pixels (square).
 */
public enum HeadImageSize {
    SMALL(120),
    MIDDLE(240);

    private final int mSize;

    HeadImageSize(int size) {
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }
}
