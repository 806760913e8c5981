/*
 * Serializable holder for an author's id, name, avatar, description, like state and counts, with
 * one derived like check.
 */
package com.obvovan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作者，由 AuthorDeserializer 从 JSON 读出
 */
public class Author implements Serializable {

    private static final long serialVersionUID = -6203517626429173805L;

    public String mId;

    public String mName;

    public String mAvatar;

    public List<CDNUrl> mAvatarUrls;

    public String mDescription;

    public boolean mIsLiked;

    public boolean mIsLocalLike;

    public int mSeriesCount;

    public int mLikedCount;

    /**
     * Counts as liked when either the server flag or the local flag is set.
     */
    public boolean isLiked() {
        return mIsLiked || mIsLocalLike;
    }
}
