/*
 * Describes a tag pinned on an image by name, type, position, direction, an optional server tag id
 * and an optional location, all mapped by Gson; the constructor sets the five layout fields.
 */
package com.obvovan.doutian.model;

import com.obvovan.doutian.publish.LocationResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageTag implements Serializable {
	private static final long serialVersionUID = -173908375155173457L;

	// 标签名称
	@SerializedName(value = "name")
	private String mImageTagName;

	// 图片标签类型
	@SerializedName(value = "type")
	private int mImageTagType;

	// 标签在image的x坐标百分比
	@SerializedName(value = "x")
	private float mPercentX;

	// 标签在image的y坐标百分比
	@SerializedName(value = "y")
	private float mPercentY;

	/**
	 * Public and left null by the constructor; it is filled only by deserialization or direct
	 * assignment.
	 */
	@SerializedName(value = "tagId")
	public String mImageTagId;

	@SerializedName(value = "direction")
	private int mDirection;

	/**
	 * Also public and not set by the constructor, so a tag built in code has no location until one
	 * is assigned.
	 */
	@SerializedName(value = "location")
	public LocationResponse.Location mLocation;

	/**
	 * Stores percentX and percentY exactly as given, with no range check.
	 */
	public ImageTag(String imageTagName, int imageTagType, float percentX, float percentY, int direction) {
		this.mImageTagName = imageTagName;
		this.mImageTagType = imageTagType;
		this.mPercentX = percentX;
		this.mPercentY = percentY;
		this.mDirection = direction;
	}

	public String getImageTagName() {
		return mImageTagName;
	}

	public void setImageTagName(String mImageTagName) {
		this.mImageTagName = mImageTagName;
	}

	public int getImageTagType() {
		return mImageTagType;
	}

	public void setImageTagType(int mImageTagType) {
		this.mImageTagType = mImageTagType;
	}

	public float getPercentX() {
		return mPercentX;
	}

	public void setPercentX(float mPercentX) {
		this.mPercentX = mPercentX;
	}

	public float getPercentY() {
		return mPercentY;
	}

	public void setPercentY(float mPercentY) {
		this.mPercentY = mPercentY;
	}

	public int getDirection() {
		return mDirection;
	}

	public void setDirection(int mDirection) {
		this.mDirection = mDirection;
	}
}
