/*
 * Represents a text tag on a note, either a named tag or one built from a place, and extends
 * TextTagModel so it can stand in wherever that model is used. Gson maps its name, id, inner type,
 * user count, times, location and index, and getName and getType give the TextTagModel view.
 */
package com.obvovan.doutian.model;

import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.publish.LocationResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextTag extends TextTagModel implements Serializable {

	/**
	 * Values of mInnerType: the location constructor sets TEXT_POSITION, and callers pass TEXT_TAG
	 * or TEXT_POSITION to the three-argument constructor.
	 */
	public static final int TEXT_POSITION = 2;
	public static final int TEXT_TAG = 1;

	private static final long serialVersionUID = -173908375155173457L;

	@SerializedName(value = "name")
	public String mTextTagName;

	@SerializedName(value = "tagId")
	private String mTextTagId;

	@SerializedName(value = "type")
	private int mInnerType;

	@SerializedName(value = "userCount")
	private int mUserCount;
	
	/**
	 * Honored only when the Gson instance requires Expose annotations; in that case these times
	 * are read but never written.
	 */
	@Expose(serialize = false, deserialize = true)
	@SerializedName(value = "createTime")
	private long mTagCreateTime;
	
	@Expose(serialize = false, deserialize = true)
	@SerializedName(value = "updateTime")
	private long mTagUpdateTime;
	
	@SerializedName(value = "location")
	public LocationResponse.Location mLocation;

    @SerializedName(value = "index")
	public int mIndex;
	
	public TextTag() {
	}

	public TextTag(String textTagName, String textTagId, int textType) {
		this.mTextTagName = textTagName;
		this.mInnerType = textType;
		this.mTextTagId = textTagId;
	}

	/**
	 * Uses the location's name as the tag name and keeps the location; l must not be null, and the
	 * tag id stays null.
	 */
	public TextTag(LocationResponse.Location l) {
		mInnerType = TextTag.TEXT_POSITION;
		this.mTextTagName = l.mName;
		this.mLocation = l;
	}

	/**
	 * Returns 4 whatever mInnerType holds, so TextTagModel sees every TextTag as the same type.
	 */
	@Override
	public int getType() {
		return 4;
	}

	@Override
	public String getName() {
		return getTextTagName();
	}

	public String getTextTagName() {
		return mTextTagName;
	}

	public void setTextTagName(String mTextTagName) {
		this.mTextTagName = mTextTagName;
	}

	public String getTextTagId() {
		return mTextTagId;
	}

	public void setTextTagId(String mTextTagId) {
		this.mTextTagId = mTextTagId;
	}

	public int getTextTagType() {
		return mInnerType;
	}

	public void setTextTagType(int mTextTagType) {
		this.mInnerType = mTextTagType;
	}

	public int getUserCount() {
		return mUserCount;
	}

	public void setUserCount(int mUserCount) {
		this.mUserCount = mUserCount;
	}

}
