/*
 * Models a note with its text, images, text tags, counters, like and collect state, owner,
 * location and recommendation tokens, mapped to JSON by Gson. Static helpers decode a like status
 * against AGREE and DISAGREE, syncData copies live counters from a fresher copy, and getCover
 * picks a display image. Equality and hashing rest on the note id, so notes can be found in
 * collections by id.
 */
package com.obvovan.doutian.model;

import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.entity.QMedia;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.DeviceUtils;

import java.io.Serializable;
import java.util.List;

public class Note implements Serializable {
	/**
	 * Values of mLikeStatus: AGREE means liked and DISAGREE means disliked; any other value counts
	 * as neither.
	 */
	public static final int DISAGREE = 2;
	public static final int AGREE = 1;
	private static final long serialVersionUID = -173908375155173457L;

    @SerializedName(value = "noteId")
	private String mNoteId;
    @SerializedName(value = "userId")
	private String mUserId;
    @SerializedName(value = "title")
	private String mTitle;
    @SerializedName(value = "content")
	private String mContent;
    @SerializedName(value = "attitude")
	private int mAttitude;
    /**
     * Kept as a string, unlike the long times in other models, and never parsed here.
     */
    @SerializedName(value = "updateTime")
	private String mUpDateTime;
    @SerializedName(value = "noteStatus")
	private String mNoteStatus;
    @SerializedName(value = "imageRetParams")
	private List<NoteImage> mNoteImages;
    @SerializedName(value = "likeCount")
	private int mLikeCount;
    @SerializedName(value = "disLikeCount")
	private int mDislikeCount;
    @SerializedName(value = "commentCount")
	private int mComment;
    /**
     * Public and compared against AGREE and DISAGREE by isLike and isDisLike.
     */
    @SerializedName(value = "likeStatus")
	public int mLikeStatus;
    @SerializedName(value = "index")
	public int mIndex;
	
    @SerializedName(value = "select_qmedia")
	public List<QMedia> mMedias;
    @SerializedName(value = "hashTagRetParams")
	public List<TextTag> mNoteTextTags;

	// 是否收藏
    @SerializedName(value = "collectStatus")
	public int mCollectStatus;
    @SerializedName(value = "collectCount")
	private int mCollectCount;
	
	// 拥有者
    @SerializedName(value = "userRetParam")
	public UserInfo mUserInfo;

	// 发布笔记时,所处地点
    @SerializedName(value = "location")
	public LocationResponse.Location mLocation;
	
	// 服务端获取的草稿id
    @SerializedName(value = "draftId")
	public String mDraftId;
	
	//外部推荐token
    @SerializedName(value = "outerAlg")
	public String mOutAlg;
	
	//内部推荐token
    @SerializedName(value = "llsid")
	public String mLlsid;

    @SerializedName(value = "extraData")
	public ExtraData mExtraData;

    /**
     * When non-empty this takes priority over the first image in getCover.
     */
    @SerializedName(value = "coverUrl")
    public String mCoverUrl;

	public String getNoteId() {
		return mNoteId;
	}

	public void setNoteId(String mNoteId) {
		this.mNoteId = mNoteId;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public int getAttitude() {
		return mAttitude;
	}

	public void setAttitude(int mAttitude) {
		this.mAttitude = mAttitude;
	}

	public List<NoteImage> getNoteImages() {
		return mNoteImages;
	}

	public void setNoteImages(List<NoteImage> mNoteImages) {
		this.mNoteImages = mNoteImages;
	}

	public List<TextTag> getNoteTextTags() {
		return mNoteTextTags;
	}

	public void setNoteTextTags(List<TextTag> noteTextTags) {
		this.mNoteTextTags = noteTextTags;
	}
	
	public String getUpDateTime() {
		return mUpDateTime;
	}

	public void setUpDateTime(String mUpDateTime) {
		this.mUpDateTime = mUpDateTime;
	}

	public String getNoteStatus() {
		return mNoteStatus;
	}

	public void setNoteStatus(String mNoteStatus) {
		this.mNoteStatus = mNoteStatus;
	}

	public int getLikeCount() {
		return mLikeCount;
	}

	public void setLikeCount(int mLikeCount) {
		this.mLikeCount = mLikeCount;
	}

	public int getDislikeCount() {
		return mDislikeCount;
	}

	public void setDislikeCount(int mDislikeCount) {
		this.mDislikeCount = mDislikeCount;
	}

	public int getComment() {
		return mComment;
	}

	public void setComment(int mComment) {
		this.mComment = mComment;
	}
	
	public int getCollectCount() {
		return mCollectCount;
	}

	public void setCollectCount(int mCollectCount) {
		this.mCollectCount = mCollectCount;
	}

	/**
	 * The static form lets callers test a raw status value without a Note; only 1, which is AGREE,
	 * counts as liked.
	 */
	public static boolean isLike(int likeStatus) {
		return likeStatus == Note.AGREE;
	}
	
	public boolean isLike() {
		return isLike(mLikeStatus);
	}

	public static boolean isDisLike(int likeStatus) {
		return likeStatus == Note.DISAGREE;
	}

	public boolean isDisLike() {
		return isDisLike(mLikeStatus);
	}

	/**
	 * Copies the like, collect, comment and dislike counts and the like and collect status from
	 * another instance, leaving text, images, tags and ids alone; it does not check that the ids
	 * match.
	 */
	public void syncData(Note note) {
		this.mLikeCount = note.mLikeCount;
		this.mCollectCount = note.mCollectCount;
		this.mComment = note.mComment;
		this.mDislikeCount = note.mDislikeCount;
		this.mLikeStatus = note.mLikeStatus;
		this.mCollectStatus = note.mCollectStatus;
	}

	/**
	 * Picks the cover in order: mCoverUrl when DeviceUtils.isEmpty says it is not empty, else the
	 * first image's mImageUrl, else the empty string. For example, an empty mCoverUrl with images
	 * [a, b] gives a's URL, and no images gives "".
	 */
	public String getCover() {
		String coverUrl = "";
		if (!DeviceUtils.isEmpty(mCoverUrl))
            coverUrl = mCoverUrl;
        else if (getNoteImages() != null && !getNoteImages().isEmpty())
            coverUrl = getNoteImages().get(0).mImageUrl;
        return coverUrl;
	}

	/**
	 * Two notes are equal when DeviceUtils.isEqual matches their ids and this note's id is not
	 * empty; a non-Note argument falls back to Object.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Note) {
			return DeviceUtils.isEqual(((Note) o).getNoteId(), mNoteId) && !DeviceUtils.isEmpty(mNoteId);
		}
		return super.equals(o);
	}

	/**
	 * Hashes the id alone, in step with equals; a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return mNoteId != null ? mNoteId.hashCode() : 0;
	}
}
