/*
 * Size and URL of a rich-text picture from JSON. mRichTextPictureUrls has no SerializedName and is
 * filled by RichTextSceneView with alternate CDN URLs.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PicInfo implements Serializable{

    private static final long serialVersionUID = -4110070456806552693L;

    @SerializedName("richTextPictureHeight")
    public int mRichTextPictureHeight;

    @SerializedName("richTextPictureUrl")
    public String mRichTextPictureUrl;

    @SerializedName("richTextPictureWidth")
    public int mRichTextPictureWidth;

    public List<CDNUrl> mRichTextPictureUrls;
}
