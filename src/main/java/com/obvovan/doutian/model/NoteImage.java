/*
 * Describes one note image: its URLs, storage keys, pixel size and tags, as mapped by Gson.
 */
package com.obvovan.doutian.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NoteImage implements Serializable {
	private static final long serialVersionUID = -173908375155173457L;

    @SerializedName(value = "imageUrl")
	public String mImageUrl;

    @SerializedName(value = "originalImageUrl")
	public String mOriginImageUrl;

    @SerializedName(value = "imageKey")
	public String mImageKey;

    /**
     * Transient, so both Java serialization and Gson's default settings skip it despite its
     * SerializedName.
     */
    @SerializedName(value = "originalImageKey")
	public transient String mOriginImageKey;
	
    @SerializedName(value = "width")
	public int mImageWidth;
    @SerializedName(value = "height")
	public int mImageHeight;

    /**
     * Deserialization accepts tagRetParams as well as tagInfos; serialization writes tagInfos.
     */
    @SerializedName(value = "tagInfos", alternate = "tagRetParams")
	public List<ImageTag> mImageTags;

	
}
