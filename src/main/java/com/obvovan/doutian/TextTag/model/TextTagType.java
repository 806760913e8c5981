/*
 * Tag entry whose display name comes from the JSON "type" field; it always reports type 2.
 */
package com.obvovan.doutian.TextTag.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextTagType extends TextTagModel implements Serializable {
    @Override
    public int getType() {
        return 2;
    }

    @SerializedName("type")
    public String mText;

    @Override
    public String getName() {
        return mText;
    }
}
