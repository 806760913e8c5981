/*
 * Holds just a feed's like flag and like count, read by Gson from the isLiked and likeCount keys.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleSeriesFeed implements Serializable  {

    @SerializedName("isLiked")
    public boolean mIsLiked;
    @SerializedName("likeCount")
    public int mLikeCount;

    private static final long serialVersionUID = 4051497934135966567L;
}
