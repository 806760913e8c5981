/*
 * Holds an original author's id, name and head image, read by Gson from the authorId, authorName
 * and authorHeadUri keys.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoOriginAuthor implements Serializable {
    @SerializedName("authorId")
    public String mId;

    @SerializedName("authorName")
    public String mName;

    @SerializedName("authorHeadUri")
    public String mHeadUri;

    public List<CDNUrl> mHeadUrls;


    private static final long serialVersionUID = -635593783468797089L;
}
