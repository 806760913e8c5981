/*
 * Stores an author record in Realm and turns it back into an Author through toAuthor, which also
 * converts the stored avatar URL list with RealmConverters. Every field has a plain getter, and
 * all fields except id and avatarUrls also have a setter, so this class offers no way to set those
 * two. On an object managed by a Realm, every setter must run inside a write transaction.
 */
package com.obvovan.model.realm;

import com.obvovan.model.Author;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmAuthor extends RealmObject {
    private String id;
    private String name;
    private String avatar;
    private String description;
    private boolean mIsLiked;
    private boolean mIsLocalLike;
    private boolean isVerified;

    private int seriesCount;
    private int likedCount;
    private int mLikedShowPosition;
    private int fansCount;
    private int totalLikes;

    /**
     * May be null on an unmanaged instance; toCdnUrlList turns null or empty input into a new
     * empty list, so toAuthor never gives Author a null mAvatarUrls.
     */
    private RealmList<RealmCdnUrl> avatarUrls;


    /**
     * Every new instance starts with totalLikes at Integer.MAX_VALUE, set through setTotalLikes(int).
     */
    public RealmAuthor() {
        super();
        setTotalLikes(Integer.MAX_VALUE);
    }

    /**
     * Carries over id, name, avatar, description, both like flags, seriesCount, likedCount and
     * avatar URLs; isVerified, mLikedShowPosition, fansCount and totalLikes are left out.
     */
    public final Author toAuthor() {
        Author author = new Author();
        author.mId = getId();
        author.mAvatar = getAvatar();
        author.mName = getName();
        author.mDescription = getDescription();
        author.mIsLiked = isLiked();
        author.mIsLocalLike = isLocalLike();
        author.mSeriesCount = getSeriesCount();
        author.mLikedCount = getLikedCount();
        author.mAvatarUrls = RealmConverters.toCdnUrlList(getAvatarUrls());
        return author;
    }

    public void setSeriesCount(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLiked(boolean isLiked) {
        mIsLiked = isLiked;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLocalLike(boolean isLocalLike) {
        mIsLocalLike = isLocalLike;
    }

    public String getName() {
        return name;
    }

    public void setLikedShowPosition(int likedShowPosition) {
        mLikedShowPosition = likedShowPosition;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getDescription() {
        return description;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public boolean isLiked() {
        return mIsLiked;
    }

    public boolean isLocalLike() {
        return mIsLocalLike;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public int getLikedShowPosition() {
        return mLikedShowPosition;
    }

    public int getFansCount() {
        return fansCount;
    }

    /**
     * Returns Integer.MAX_VALUE until setTotalLikes is called with another value; the setter
     * stores any int without a range check.
     */
    public int getTotalLikes() {
        return totalLikes;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the list without a type argument; toAuthor passes it straight to toCdnUrlList, which
     * expects RealmCdnUrl elements.
     */
    public RealmList getAvatarUrls() {
        return avatarUrls;
    }
}
