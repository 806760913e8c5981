/*
 * Serializable Gson model of a scene video: its id, extra params, original author, and its lists
 * of video and thumbnail urls.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 场景里的视频
 */
public class CosmicVideoPhoto implements Serializable {

    private static final long serialVersionUID = -1380274952166743562L;

    @SerializedName("eVideoId")
    public String mEVideoId;

    @SerializedName("extParams")
    public ExtParams mExtParams;

    @SerializedName("originAuthor")
    public VideoOriginAuthor mVideoOriginAuthor;

    @SerializedName("videoUrls")
    public List<String> mVideoUrls;

    /**
     * PhotoImageRequests makes one image request per non-empty entry here, in list order.
     */
    @SerializedName("thumbnailUrls")
    public List<String> mThumbnailUrls;
}
