/*
 * Gson-mapped tag whose display name comes from the "name" field; getType reports 1 without
 * reading the parsed mType.
 */
package com.obvovan.doutian.TextTag.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextTagHistory extends TextTagModel implements Serializable {
    @SerializedName("type")
    public int mType;
    @SerializedName("name")
    public String mName;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getName() {
        return mName;
    }
}
