/*
 * Gson reads the answer's "count" key into mCount; an answer without that key leaves the count at
 * 0.
 */
package com.obvovan.doutian.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Number of unread messages.
 */
public class MessageCountResponse implements Serializable {
    private static final long serialVersionUID = -7741592012349581360L;

    @SerializedName(value = "count")
    public int mCount;
}
