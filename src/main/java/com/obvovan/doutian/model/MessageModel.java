/*
 * Holds one notification message as parsed by Gson: ids for the message, receiving user, note,
 * comment, reply target and folder, plus the sender's id, name and avatar, comment text, follow
 * and read flags, notify type and time. Every field but mIndex sits behind a getter and setter,
 * and only getFromUserName alters the stored value on the way out.
 */
package com.obvovan.doutian.model;

import com.obvovan.doutian.helper.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageModel implements Serializable {
	private static final long serialVersionUID = -8800389147792300847L;

	/**
	 * Public with no accessor, unlike the other fields, so callers read and write it directly.
	 */
	@SerializedName(value = "index")
	public int mIndex;

	@SerializedName(value = "id")
	private String mId;

	@SerializedName(value = "msgId")
	private String mMsgId;

	@SerializedName(value = "userId")
	private String mUserId;

	@SerializedName(value = "noteId")
	private String mNoteId;

	/**
	 * The JSON key is noteUrl, while the accessors call it the note image.
	 */
	@SerializedName(value = "noteUrl")
	private String mNoteImage;

	@SerializedName(value = "fromUserId")
	private String mFromUserId;
	
	@SerializedName(value = "fromUserName")
	private String mFromUserName;

	/**
	 * Read from the fromHeadUrl key, though the accessors are named getHeadUrl and setHeadUrl.
	 */
	@SerializedName(value = "fromHeadUrl")
	private String mHeadUrl;

	@SerializedName(value = "commentId")
	private String mCommentId;

	@SerializedName(value = "replyToCommentId")
	private String mReplyToCommentId;

	/**
	 * Stored as an int, not a boolean, taken as it is from the isFollow key; this class gives no
	 * meaning to its values.
	 */
	@SerializedName(value = "isFollow")
	private int mFollow;

	@SerializedName(value = "createTime")
	private long mCreateTime;

	/**
	 * Likewise an int taken from isRead with no boolean mapping here.
	 */
	@SerializedName(value = "isRead")
	private int mRead;

	/**
	 * Only stored and returned; nothing in this class branches on the notify type.
	 */
	@SerializedName(value = "notifyType")
	private int mNotifyType;

	@SerializedName(value = "commentContent")
	private String mCommentContent;

	@SerializedName(value = "folderId")
	private String mFolderId;

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getMsgId() {
		return mMsgId;
	}

	public void setMsgId(String mMsgId) {
		this.mMsgId = mMsgId;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getNoteId() {
		return mNoteId;
	}

	public void setNoteId(String mNoteId) {
		this.mNoteId = mNoteId;
	}

	public String getNoteImage() {
		return mNoteImage;
	}

	public void setNoteImage(String mNoteImage) {
		this.mNoteImage = mNoteImage;
	}

	public String getFromUserId() {
		return mFromUserId;
	}

	public void setFromUserId(String mFromUserId) {
		this.mFromUserId = mFromUserId;
	}

	public String getHeadUrl() {
		return mHeadUrl;
	}

	public void setHeadUrl(String mHeadUrl) {
		this.mHeadUrl = mHeadUrl;
	}

	public String getCommentId() {
		return mCommentId;
	}

	public void setCommentId(String mCommentId) {
		this.mCommentId = mCommentId;
	}

	public String getReplyToCommentId() {
		return mReplyToCommentId;
	}

	public void setReplyToCommentId(String mReplyToCommentId) {
		this.mReplyToCommentId = mReplyToCommentId;
	}

	public int getFollow() {
		return mFollow;
	}

	public void setFollow(int mFollow) {
		this.mFollow = mFollow;
	}

	public int getNotifyType() {
		return mNotifyType;
	}

	public void setNotifyType(int mNotifyType) {
		this.mNotifyType = mNotifyType;
	}

	public int getRead() {
		return mRead;
	}

	public void setRead(int mRead) {
		this.mRead = mRead;
	}

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public String getFromUserName() {
		// Swaps a blank sender name for the empty string, so callers can show or concatenate the
		// result without their own blank check; any other name is returned unchanged.
		return StringUtils.isBlank(mFromUserName) ? "" : mFromUserName;
	}

	public void setFromUserName(String mFromUserName) {
		this.mFromUserName = mFromUserName;
	}

	public String getCommentContent() {
		return mCommentContent;
	}

	public void setCommentContent(String mCommentContent) {
		this.mCommentContent = mCommentContent;
	}

	public String getFolderId() {
		return mFolderId;
	}

	public void setFolderId(String mFolderId) {
		this.mFolderId = mFolderId;
	}
}
