/*
 * Holds a note id and its cover, read by Gson from noteId and imageUrl.
 */
package com.obvovan.doutian.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleNote implements Serializable {

	@SerializedName(value = "noteId")
	private String mNoteId;

	@SerializedName(value = "imageUrl")
	public String mCoverUrl;

}
