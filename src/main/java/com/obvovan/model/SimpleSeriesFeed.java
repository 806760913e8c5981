package com.obvovan.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

/**
 * Holds only the liked flag and the like count of a series.
 */
public class SimpleSeriesFeed implements Serializable  {

    @c_2(a = "isLiked")
    public boolean mIsLiked;
    @c_2(a = "likeCount")
    public int mLikeCount;

    private static final long serialVersionUID = 4051497934135966567L;
}
