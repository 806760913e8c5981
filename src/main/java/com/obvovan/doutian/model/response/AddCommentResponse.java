/*
 * Gson maps the server's answer to a posted comment onto these fields: the new comment's id, its
 * text and its creation time.
 */
package com.obvovan.doutian.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddCommentResponse implements Serializable {
    private static final long serialVersionUID = 8062402455470419539L;

    @SerializedName(value = "commentId")
    public String mId;

    @SerializedName(value = "content")
    public String mContent;

    @SerializedName(value = "createTime")
    public long mCreated;
}
