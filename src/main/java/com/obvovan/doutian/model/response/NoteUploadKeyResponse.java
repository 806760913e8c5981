package com.obvovan.doutian.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Key that every image upload of one note is sent with.
 */
public class NoteUploadKeyResponse implements Serializable {
    private static final long serialVersionUID = 6735087815120961178L;

    @SerializedName(value = "key")
    public String mKey;
}
