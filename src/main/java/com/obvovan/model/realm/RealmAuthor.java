package com.obvovan.model.realm;

import com.obvovan.model.Author;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Accessor letters pair by body, not name: c() reads name, while c(int) writes mLikedShowPosition,
 * c(String) description and c(boolean) isVerified.
 */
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

    private RealmList<RealmCdnUrl> avatarUrls;


    /**
     * Every new instance starts with totalLikes at Integer.MAX_VALUE, set through e(int).
     */
    public RealmAuthor() {
        super();
        e(Integer.MAX_VALUE);
    }

    /**
     * Carries over id, name, avatar, description, both like flags, seriesCount, likedCount and
     * avatar URLs; isVerified, mLikedShowPosition, fansCount and totalLikes are left out.
     */
    public final Author toAuthor() {
        Author author = new Author();
        author.mId = m_();
        author.mAvatar = d();
        author.mName = c();
        author.mDescription = e();
        author.mIsLiked = f();
        author.mIsLocalLike = g();
        author.mSeriesCount = i();
        author.mLikedCount = j();
        // A null or empty avatarUrls gives an empty list, not null.
        author.mAvatarUrls = RealmConverters.toCdnUrlList(n());
        return author;
    }

    public void a(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    public void a(String name) {
        this.name = name;
    }

    public void a(boolean isLiked) {
        mIsLiked = isLiked;
    }

    public void b(int likedCount) {
        this.likedCount = likedCount;
    }

    public void b(String avatar) {
        this.avatar = avatar;
    }

    public void b(boolean isLocalLike) {
        mIsLocalLike = isLocalLike;
    }

    public String c() {
        return name;
    }

    public void c(int likedShowPosition) {
        mLikedShowPosition = likedShowPosition;
    }

    public void c(String description) {
        this.description = description;
    }

    public void c(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public String d() {
        return avatar;
    }

    public void d(int fansCount) {
        this.fansCount = fansCount;
    }

    public String e() {
        return description;
    }

    public void e(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public boolean f() {
        return mIsLiked;
    }

    public boolean g() {
        return mIsLocalLike;
    }

    public boolean h() {
        return isVerified;
    }

    public int i() {
        return seriesCount;
    }

    public int j() {
        return likedCount;
    }

    public int k() {
        return mLikedShowPosition;
    }

    public int l() {
        return fansCount;
    }

    public int m() {
        return totalLikes;
    }

    public String m_() {
        return id;
    }

    public RealmList n() {
        return avatarUrls;
    }
}
