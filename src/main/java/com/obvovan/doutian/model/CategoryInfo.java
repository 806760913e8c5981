/*
 * Holds a category read by Gson from categoryId, imgUrl and categoryName; the factory builds one
 * that carries only a name, leaving the id and URL null.
 */
package com.obvovan.doutian.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
	private static final long serialVersionUID = -173908375155173457L;

	@SerializedName(value = "categoryId")
	public String mId;

	@SerializedName(value = "imgUrl")
	public String mUrl;

	@SerializedName(value = "categoryName")
	public String mName;

	/**
	 * Carries no SerializedName, so Gson uses the field name mIndex as its key.
	 */
	public int mIndex;

	public CategoryInfo() {}

	public CategoryInfo(String id, String name) {
		mId = id;
		mName = name;
	}

	public static CategoryInfo createLocalHomeCategoryMetadata(String name) {
		CategoryInfo categoryInfo = new CategoryInfo();
		categoryInfo.mName = name;
		return categoryInfo;
	}
}
