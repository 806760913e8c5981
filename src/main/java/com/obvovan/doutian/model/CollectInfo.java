/*
 * Holds a collect folder with its owner, counts and preview images as parsed by Gson, and can be
 * refreshed from another CollectInfo or filled from a CollectDetailModel.
 */
package com.obvovan.doutian.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CollectInfo implements Serializable {
	@SerializedName(value = "index")
	public int mIndex;

	@SerializedName(value = "userId")
	public String mUserId;

	@SerializedName(value = "userName")
	public String mUserName;

	@SerializedName(value = "headUrl")
	public String mHeadUrl;

	@SerializedName(value = "collectFolderId")
	public String mId;

	@SerializedName(value = "folderTitle")
	public String mTitle;

	@SerializedName(value = "folderDesc")
	public String mDescription;

	@SerializedName(value = "viewRange")
	public int mViewRange;

	@SerializedName(value = "noteCount")
	public int mCount;

	@SerializedName(value = "followCount")
	public int mFollowedCount;

	@SerializedName(value = "createTime")
	public long mCreateTime;

	@SerializedName(value = "imgUrl")
	public String mImgUrl;

	@SerializedName(value = "imageList")
	public List<SimpleNote> mImageList;

	/**
	 * Copies only title, description, view range, note count and creation time; id, owner, follow
	 * count, cover and image list keep their current values.
	 */
	public void update(CollectInfo info) {
		mTitle = info.mTitle;
		mDescription = info.mDescription;
		mViewRange = info.mViewRange;
		mCount = info.mCount;
		mCreateTime = info.mCreateTime;
	}

	/**
	 * Overwrites id, title, description, count, time, avatar and cover from the detail model; user
	 * id, user name, view range, follow count, index and image list stay unchanged.
	 */
	public void transfer(CollectDetailModel collectDetailMode) {
		mId = collectDetailMode.getFolderId();
		mTitle = collectDetailMode.getFolderTitle();
		mDescription = collectDetailMode.getFolderDes();
		mCount = collectDetailMode.getNoteCount();
		mCreateTime = collectDetailMode.getCreateTime();
		mHeadUrl = collectDetailMode.getHeadUrl();
		mImgUrl = collectDetailMode.getImgUrl();
	}
}
