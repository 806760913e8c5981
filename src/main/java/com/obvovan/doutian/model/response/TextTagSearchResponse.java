/*
 * Text tags that match a search, read by Gson from "hashTagList"; unlike the hot-tags answer, it
 * carries no place tags.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.TextTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TextTagSearchResponse implements Serializable {
    private static final long serialVersionUID = -8433553542722106937L;

    @SerializedName(value = "hashTagList")
    public List<TextTag> mTextTags;
}
