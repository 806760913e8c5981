/*
 * Wraps the object under the "startList" key, which Gson reads into a CategoryStartList; the class
 * holds no logic of its own.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.CategoryStartList;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryStartListResponse implements Serializable {
    private static final long serialVersionUID = 6933090400342525853L;

    @SerializedName(value = "startList")
    public CategoryStartList mCategoryStartData;
}
