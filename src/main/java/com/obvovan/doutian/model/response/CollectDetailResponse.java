/*
 * Carries one collection folder, read by Gson from the "folderInfo" key and exposed only through a
 * getter; it is null when the key is absent.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.CollectInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectDetailResponse implements Serializable {
    private static final long serialVersionUID = -4571262839017416233L;

    @SerializedName(value = "folderInfo")
    private CollectInfo mCollectDetailData;

    public CollectInfo getCollectDetailData() {
        return mCollectDetailData;
    }
}
