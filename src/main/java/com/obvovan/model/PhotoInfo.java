/*
 * Gson model that links a photo id to its source photo id and an integer volume; each field is 0
 * when missing from the JSON.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoInfo implements Serializable{

    private static final long serialVersionUID = 5315185095305577656L;

    @SerializedName("photoId")
    public long mPhotoId;

    @SerializedName("sourcePhotoId")
    public long mSourcePhotoId;

    @SerializedName("volume")
    public int mVolume;


}
