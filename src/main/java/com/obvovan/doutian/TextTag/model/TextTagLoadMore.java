/*
 * Tag entry whose display text is read from the JSON "name" field; it always reports type 3.
 */
package com.obvovan.doutian.TextTag.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextTagLoadMore extends TextTagModel implements Serializable {
    @Override
    public int getType() {
        return 3;
    }

    @SerializedName("name")
    public String mText;

    @Override
    public String getName() {
        return mText;
    }
}
