/*
 * Holds one operation entry: a type, a title and an image resource id. The full constructor takes
 * them in the order type, image id, title.
 */
package com.obvovan.doutian.model;

import java.io.Serializable;

public class OperateModel implements Serializable {
	private static final long serialVersionUID = 4131645094190811281L;
	public int mType; 
	public String mTitle;
	public int mImgResId;

	public OperateModel() {
		super();
	}

	public OperateModel(int type, int imgResId, String title) {
		super();
		this.mType = type;
		this.mImgResId = imgResId;
		this.mTitle = title;
	}
}
