/*
 * Groups the category lists Gson reads from defaultList, maleList and femaleList; any list absent
 * from the JSON stays null.
 */
package com.obvovan.doutian.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryStartList implements Serializable {
    @SerializedName(value = "defaultList")
	public List<CategoryInfo> mDefaultCategorys;

    @SerializedName(value = "maleList")
	public List<CategoryInfo> mMaleCategorys;

    @SerializedName(value = "femaleList")
	public List<CategoryInfo> mFemaleCategorys;
}
