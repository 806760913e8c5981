package com.obvovan.model.realm;

import com.obvovan.model.Author;

import io.realm.af;
import io.realm.aj;
import io.realm.u;

/**
 * Accessor letters pair by body, not name: c() reads name, while c(int) writes followCount,
 * c(String) description and c(boolean) isVerified.
 */
public class RealmAuthor extends aj implements u {
    private String id;
    private String name;
    private String avatar;
    private String description;
    private boolean isLiked;
    private boolean isLocalLike;
    private boolean isVerified;

    private int seriesCount;
    private int likedCount;
    private int followCount;
    private int fansCount;
    private int totalLikes;

    private af<RealmCdnUrl> avatarUrls;


    /**
     * Every new instance starts with totalLikes at Integer.MAX_VALUE, set through e(int).
     */
    public RealmAuthor() {
        super();
        e(Integer.MAX_VALUE);
    }

    /**
     * Carries over id, name, avatar, description, both like flags, seriesCount, likedCount and
     * avatar URLs; isVerified, followCount, fansCount and totalLikes are left out.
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

    @Override
    public void a(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    @Override
    public void a(String name) {
        this.name = name;
    }

    @Override
    public void a(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public void b(int likedCount) {
        this.likedCount = likedCount;
    }

    @Override
    public void b(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void b(boolean isLocalLike) {
        this.isLocalLike = isLocalLike;
    }

    @Override
    public String c() {
        return name;
    }

    @Override
    public void c(int followCount) {
        this.followCount = followCount;
    }

    @Override
    public void c(String description) {
        this.description = description;
    }

    @Override
    public void c(boolean isVerified) {
        this.isVerified = isVerified;
    }

    @Override
    public String d() {
        return avatar;
    }

    @Override
    public void d(int fansCount) {
        this.fansCount = fansCount;
    }

    @Override
    public String e() {
        return description;
    }

    @Override
    public void e(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    @Override
    public boolean f() {
        return isLiked;
    }

    @Override
    public boolean g() {
        return isLocalLike;
    }

    @Override
    public boolean h() {
        return isVerified;
    }

    @Override
    public int i() {
        return seriesCount;
    }

    @Override
    public int j() {
        return likedCount;
    }

    @Override
    public int k() {
        return followCount;
    }

    @Override
    public int l() {
        return fansCount;
    }

    @Override
    public int m() {
        return totalLikes;
    }

    @Override
    public String m_() {
        return id;
    }

    @Override
    public af n() {
        return avatarUrls;
    }
}
