/*
 * Gson-mapped home category with an id, a display name and an integer sort order, serializable so
 * instances can be passed around whole.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeCategoryMetadata implements Serializable {

    private static final long serialVersionUID = -7345168354979993606L;

    @SerializedName("categoryId")
    public String mId;

    @SerializedName("categoryName")
    public String mName;

    @SerializedName("order")
    public int mOrder;

    /**
     * Builds a category that exists only on the device: just the name is set, so mId stays null
     * and mOrder stays 0.
     */
    public static HomeCategoryMetadata createLocalHomeCategoryMetadata(String name) {
        HomeCategoryMetadata metadata = new HomeCategoryMetadata();
        metadata.mName = name;
        return metadata;
    }

    @Override
    public String toString() {
        return "HomeCategoryMetadata{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mOrder=" + mOrder +
                '}';
    }
}
