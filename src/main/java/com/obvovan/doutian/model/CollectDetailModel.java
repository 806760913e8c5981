/*
 * Carries one collect folder's details as parsed by Gson: folder id, title, description, a note id
 * and image, the list of note ids, a note count, the owner's name and avatar, and a creation time.
 * Plain getters and setters wrap the private fields, and CollectInfo.transfer copies most of them
 * into a CollectInfo.
 */
package com.obvovan.doutian.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectDetailModel implements Serializable {
	private static final long serialVersionUID = -3754598669538891163L;

	@SerializedName(value = "collectFolderId")
	private String mFolderId;

	@SerializedName(value = "folderTitle")
	private String mFolderTitle;

	@SerializedName(value = "folderDesc")
	private String mFolderDes;

	@SerializedName(value = "noteId")
	private String mNoteId;

	@SerializedName(value = "imgUrl")
	private String mImgUrl;

	/**
	 * Holds note ids as strings; its size is not tied to mNoteCount, which is read separately from
	 * the noteCount key.
	 */
	@SerializedName(value = "noteList")
	private ArrayList<String> mNoteList;

	@SerializedName(value = "noteCount")
	private int mNoteCount;

	@SerializedName(value = "userName")
	private String mUserName;

	@SerializedName(value = "headUrl")
	private String mHeadUrl;

	/**
	 * A long read straight from the createTime key; no unit conversion happens here.
	 */
	@SerializedName(value = "createTime")
	private long mCreateTime;

	public String getFolderId() {
		return mFolderId;
	}

	public void setFolderId(String mFolderId) {
		this.mFolderId = mFolderId;
	}

	public String getFolderTitle() {
		return mFolderTitle;
	}

	public void setFolderTitle(String mFolderTitle) {
		this.mFolderTitle = mFolderTitle;
	}

	public String getFolderDes() {
		return mFolderDes;
	}

	public void setFolderDes(String mFolderDes) {
		this.mFolderDes = mFolderDes;
	}

	public String getNoteId() {
		return mNoteId;
	}

	public void setNoteId(String mNoteId) {
		this.mNoteId = mNoteId;
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public void setImgUrl(String mImgUrl) {
		this.mImgUrl = mImgUrl;
	}

	public ArrayList<String> getNoteList() {
		return mNoteList;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getNoteList.
	 */
	public void setNoteList(ArrayList<String> mNoteList) {
		this.mNoteList = mNoteList;
	}

	public int getNoteCount() {
		return mNoteCount;
	}

	public void setNoteCount(int mNoteCount) {
		this.mNoteCount = mNoteCount;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getHeadUrl() {
		return mHeadUrl;
	}

	public void setHeadUrl(String mHeadUrl) {
		this.mHeadUrl = mHeadUrl;
	}

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long mCreateTime) {
		this.mCreateTime = mCreateTime;
	}
}
