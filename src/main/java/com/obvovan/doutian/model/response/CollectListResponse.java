/*
 * One page of collection folders, with the paging cursor the server sent under "pcursor" that a
 * request for the next page sends back.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.CollectInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CollectListResponse implements Serializable {
    private static final long serialVersionUID = 3162427813556190264L;

    @SerializedName(value = "pcursor")
    public String mCursor;

    @SerializedName(value = "folderList")
    public List<CollectInfo> mList;
}
