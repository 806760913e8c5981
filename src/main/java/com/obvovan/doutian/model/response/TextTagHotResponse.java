package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.TextTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Hot text tags, and place tags near the position asked about.
 */
public class TextTagHotResponse implements Serializable {
    private static final long serialVersionUID = 1238914960541300762L;

    @SerializedName(value = "hashTagList")
    public List<TextTag> mTextTags;

    @SerializedName(value = "locationTagList")
    public List<TextTag> mLocationTags;
}
