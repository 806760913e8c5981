/*
 * Wraps a View in a Serializable holder; the view is transient, so it is null after the holder is
 * deserialized.
 */
package com.obvovan.doutian.model;

import android.view.View;

import java.io.Serializable;

public class TopViewSer implements Serializable{
	
	private static final long serialVersionUID=-7214514626144164960L;
	private transient View mTopView;
	
	public TopViewSer(View topView) {
		this.mTopView = topView;
	}
	public View getmTopView() {
		return mTopView;
	}
	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}
	

}
