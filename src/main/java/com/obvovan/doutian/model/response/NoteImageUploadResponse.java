package com.obvovan.doutian.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Key under which the server keeps one uploaded note image; the publish request names the image
 * by it.
 */
public class NoteImageUploadResponse implements Serializable {
    private static final long serialVersionUID = -3024779310744934542L;

    @SerializedName(value = "imageKey")
    public String mImageKey;
}
