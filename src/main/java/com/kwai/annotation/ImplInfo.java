package com.kwai.annotation;

import com.google.gson.annotations.SerializedName;

/**
 * One candidate implementation of a plugin interface, as listed in the classes_list asset: the
 * class to create and the lowest SDK level it runs on.
 */
public final class ImplInfo {
    @SerializedName("className")
    String mClassName;
    @SerializedName("minSdk")
    int mMinSdk;

    public String getClassName() {
        return mClassName;
    }

    public int getMinSdk() {
        return mMinSdk;
    }
}
