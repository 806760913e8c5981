/*
 * Returns the id the server gave a newly created collection folder, read by Gson from
 * "collectFolderId" and exposed only through a getter.
 */
package com.obvovan.doutian.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateCollectFolderResponse implements Serializable {
    private static final long serialVersionUID = 1954737307040815829L;

    @SerializedName(value = "collectFolderId")
    private String mCollectFolderId;

    public String getCollectFolderId() {
        return mCollectFolderId;
    }
}
