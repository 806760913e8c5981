/*
 * Holds a user's profile and counters as parsed by Gson, can be filled from a CurrentUser, and
 * turns a relation value into followed or not.
 */
package com.obvovan.doutian.model;

import com.obvovan.model.CurrentUser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = -173908375155173457L;

    @SerializedName(value = "userId")
	public String mUserId;

    @SerializedName(value = "userName")
	public String mUserName;

    @SerializedName(value = "level")
	private int mLevel;

    @SerializedName(value = "position")
	public String mPosition;

    @SerializedName(value = "gender")
	public String mGender;

    @SerializedName(value = "headUrl")
	public String mHeadUrl;

    @SerializedName(value = "birthday")
	public String mBirthDay;

    @SerializedName(value = "signature")
	public String mSignature;
	
    @SerializedName(value = "noteCount")
	public int mNoteCount;
    @SerializedName(value = "followCount")
	public int mFollowCount;
    @SerializedName(value = "fansCount")
	public int mFansCount; // 关注我的人数

    @SerializedName(value = "likeCount")
	public int mLikeCount;
	
    /**
     * Raw relation code, which isFollowed turns into a yes or no.
     */
    @SerializedName(value = "relation")
	public int mRelation;

    @SerializedName(value = "collectCount")
	public int mCollectCount;
    @SerializedName(value = "collectFolderCount")
	public int mCollectFolderCount;

	/**
	 * Copies id, nickname, avatar, locale and birthday only; level, gender, signature, all counts
	 * and relation keep their current values. The empty-string concatenation turns whatever type
	 * getUserId returns into a String.
	 */
	public void copyFromCurrentUser(CurrentUser currentUser) {
		mUserId = "" + currentUser.getUserId();
		mUserName = currentUser.getNickName();
		mHeadUrl = currentUser.getAvatar();
		mPosition = currentUser.getLocale();
		mBirthDay = currentUser.getBirthDay();
	}

    // relation 1 or 2 means the user is followed
    public static boolean isFollowed(int relation) {
        // So a relation of 0 or 3 gives false.
        return relation == 1 || relation == 2;
    }

}
