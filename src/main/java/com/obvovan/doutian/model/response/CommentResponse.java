package com.obvovan.doutian.model.response;

import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.entity.QSubComment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A page of root comments with the first replies of each, keyed by root comment id, or (for a
 * sub list request) a page of replies. pcursor is the cursor of whichever list was asked for.
 */
public class CommentResponse implements Serializable {
    private static final long serialVersionUID = -1502279426402617743L;

    @SerializedName(value = "pcursor")
    public String mCursor;

    @SerializedName(value = "rootComments")
    private List<QComment> mComments;

    @SerializedName(value = "subCommentsMap")
    public Map<String, QSubComment> mSubCommentMap;

    @SerializedName(value = "subComments")
    public List<QComment> mSubComments;

    public List<QComment> getItems() {
        return mComments;
    }
}
