/*
 * Gson fills mCategorys from the answer's "categoryList" array; it stays null when the answer has
 * no such key.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.CategoryInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryListResponse implements Serializable {
    private static final long serialVersionUID = -2436316869342018711L;

    @SerializedName(value = "categoryList")
    public List<CategoryInfo> mCategorys;
}
