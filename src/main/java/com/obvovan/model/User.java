/*
 * Describes a user profile that Gson reads from JSON and that is passed around as a Serializable
 * object. Values arrive through the full constructor, the copy constructor or the setters, each of
 * which returns this so calls can be chained. The two id fields are transient, so Java
 * serialization drops them, and Gson with its default settings skips them as well.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @SerializedName("userId")
    public transient long mUserId;

    @SerializedName("eUserId")
    public transient String mEUserId;

    @SerializedName("nickname")
    public String mNickName;
    @SerializedName("icon")
    public String mAvatar;

    /**
     * 允许为空
     */
    @SerializedName("locale")
    public String mLocale;
    /**
     * 允许为空
     */
    @SerializedName("gender")
    public String mGender;
    /**
     * 用户状态
     */

    @SerializedName("userStatus")
    public Integer mUserStatus;

    /**
     * 用户生日
     */
    @SerializedName("birthDay")
    public String mBirthDay;

    /**
     * 个性签名
     */
    @SerializedName("signature")
    public String mSignature;



    /**
     * 是否已注册
     */
    @SerializedName("registered")
    public boolean mIsRegistered;

    private static final long serialVersionUID = -1739083751551739517L;



    /**
     * Boxes status into mUserStatus; mBirthDay, mSignature and mIsRegistered keep their defaults.
     */
    public User(long userId, final String eUserId, final String nickName, final String avatar, final String locale, final String gender, int status) {
        mUserId = userId;
        mEUserId = eUserId;
        mNickName = nickName;
        mAvatar = avatar;
        mLocale = locale;
        mGender = gender;
        mUserStatus = status;

    }

    public User() {

    }

    /**
     * Copies the ids, name, avatar, locale, gender, status and signature from user, which must not
     * be null; mBirthDay and mIsRegistered keep their defaults.
     */
    public User(User user) {
        mUserId = user.mUserId;
        mEUserId = user.mEUserId;
        mNickName = user.mNickName;
        mAvatar = user.mAvatar;
        mLocale = user.mLocale;
        mGender = user.mGender;
        mUserStatus = user.mUserStatus;
        mSignature = user.mSignature;
    }

    public User setUserId(long userId) {
        mUserId = userId;
        return this;
    }

    public User setEUserId(String eUserId) {
        mEUserId = eUserId;
        return this;
    }

    public User setNickName(String nickName) {
        mNickName = nickName;
        return this;
    }

    public User setAvatar(String avatar) {
        mAvatar = avatar;
        return this;
    }

    public User setLocale(String locale) {
        mLocale = locale;
        return this;
    }

    public User setGender(String gender) {
        mGender = gender;
        return this;
    }

    public User setUserStatus(int userStatus) {
        mUserStatus = userStatus;
        return this;
    }

    public User setBirthDay(String birthDay) {
        mBirthDay = birthDay;
        return this;
    }

    public User setSignature(String signature) {
        mSignature = signature;
        return this;
    }


    /**
     * Parses the raw gender string through GenderType.of on every call; the result is not cached.
     */
    public GenderType getGender() {

        return GenderType.of(mGender);
    }

    public long getUserId() {
        return mUserId;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getLocale() {
        return mLocale;
    }


    /**
     * Unboxes the stored status and returns 2 when it is null, for example when the JSON had no
     * userStatus key.
     */
    public int getUserStatus() {
        return mUserStatus == null ? 2 : mUserStatus;
    }

    public String getEUserId() {
        return mEUserId;
    }

    public String getBirthDay() {
        return mBirthDay;
    }

    public String getSignature() {
        return mSignature;
    }
}
