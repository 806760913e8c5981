package com.obvovan.model.realm;

import com.obvovan.c.RealmStringValue;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Stored form of a series plus local flags; setter letters don't match getters, e.g. a() reads
 * seriesId while a(String) writes title.
 */
public class RealmSeriesFeed extends RealmObject {
    /**
     * Feed Id
     */
    private String seriesId;
    /**
     * 创建时间
     */
    private long createTime;

    /**
     * b(long) writes this while b(int) writes likeCount, so b(5) and b(5L) touch different fields.
     */
    private long updateTime;
    /**
     * 喜欢的数量
     */
    private int likeCount;

    /**
     * 转发数
     */
    private int forwardCount;

    /**
     * 标题
     */
    private String title;
    /**
     * 浏览(播放)数量
     */
    private int viewCount;
    /**
     * 播放次数
     */
    private int playCount;
    /**
     * 封面图
     */
    private String coverImage;
    /**
     * This list, the other CDN lists, sceneViews, cdnDomains and seriesId have no setter here;
     * only G(), F(), E(), H(), D(), v_(), C() and a() read them.
     */
    private RealmList<RealmCdnUrl> coverImageUrls;


    /**
     * 封面图HD
     */
    private String coverImageHD;
    private RealmList<RealmCdnUrl> coverImageHDUrls;

    /**
     * 封面图颜色
     */
    private String coverImageColor;

    /**
     * 封面模糊图
     */
    private String coverBlurImage;

    private RealmList<RealmCdnUrl> coverBlurImageUrls;

    /**
     * 水印图
     */
    private String watermark;

    private RealmList<RealmCdnUrl> waterMarkUrls;

    /**
     * 背景音乐
     */
    private String bgMusicUrl;

    private RealmList<RealmCdnUrl> bgMusicUrls;

    /**
     * 背景音音量
     */
    private int bgMusicVolume;

    /**
     * 标题颜色
     */

    private String titleColor;

    /**
     * 作者
     */
    private RealmAuthor author;

    /**
     * CDN Domains
     */
    private RealmList<RealmStringValue> cdnDomains;

    /**
     * 是否喜欢
     */
    private boolean isLiked;
    /**
     * 是否删除
     */
    private boolean isDeleted;

    /**
     * 是否时占位符
     */
    private boolean isPlaceHolder;
    /**
     * 是否可以下载
     */
    private boolean isDownloadable;
    /**
     * 视频宽度
     */
    private int width;
    /**
     * 视频的高度度
     */
    private int height;
    /**
     * 本地喜欢列表里的位置
     */
    private int mLocalLikeListIndex;
    /**
     * 多集短视频集数
     */
    private int episodeCount;

    /**
     * 分镜头
     */
    private RealmList<RealmFeedItem> sceneViews;

    /**
     * Written by j(int) and read by z().
     */
    private int sortOrder;

    /**
     * 本地喜欢、还没同步到服务器; set through e(boolean), read through A().
     */
    private boolean mIsLocalLike;


    public String a() {
        return seriesId;
    }

    /**
     * a(int) writes forwardCount and a(long) createTime; a(5) and a(5L) hit different fields.
     */
    public void a(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void a(long createTime) {
        this.createTime = createTime;
    }

    public void a(RealmAuthor author) {
        this.author = author;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void b(int likeCount) {
        this.likeCount = likeCount;
    }

    public void b(long updateTime) {
        this.updateTime = updateTime;
    }

    public void b(String titleColor) {
        this.titleColor = titleColor;
    }

    public void b(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public long c() {
        return createTime;
    }

    public void c(int viewCount) {
        this.viewCount = viewCount;
    }

    public void c(String coverImageColor) {
        this.coverImageColor = coverImageColor;
    }

    public void c(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    public long d() {
        return updateTime;
    }

    public void d(int bgMusicVolume) {
        this.bgMusicVolume = bgMusicVolume;
    }

    public void d(String coverImage) {
        this.coverImage = coverImage;
    }

    public void d(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    /**
     * e() reads title, while e(int) writes episodeCount and e(String) coverImageHD.
     */
    public String e() {
        return title;
    }

    public void e(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void e(String coverImageHD) {
        this.coverImageHD = coverImageHD;
    }

    public void e(boolean isLocalLike) {
        mIsLocalLike = isLocalLike;
    }

    public String f() {
        return titleColor;
    }

    /**
     * playCount is kept apart from viewCount: f(int) writes this one, c(int) writes viewCount, and
     * v() and o() read them back.
     */
    public void f(int playCount) {
        this.playCount = playCount;
    }

    public void f(String coverBlurImage) {
        this.coverBlurImage = coverBlurImage;
    }

    public String g() {
        return coverImageColor;
    }

    public void g(int width) {
        this.width = width;
    }

    public void g(String bgMusicUrl) {
        this.bgMusicUrl = bgMusicUrl;
    }

    public String h() {
        return coverImage;
    }

    public void h(int height) {
        this.height = height;
    }

    public void h(String watermark) {
        this.watermark = watermark;
    }

    public String i() {
        return coverImageHD;
    }

    public void i(int localLikeListIndex) {
        mLocalLikeListIndex = localLikeListIndex;
    }

    public String j() {
        return coverBlurImage;
    }

    public void j(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String k() {
        return bgMusicUrl;
    }

    public String l() {
        return watermark;
    }

    public int m() {
        return forwardCount;
    }

    public int n() {
        return likeCount;
    }

    public int o() {
        return viewCount;
    }

    public int p() {
        return bgMusicVolume;
    }

    public boolean q() {
        return isLiked;
    }

    public boolean r() {
        return isDeleted;
    }

    public boolean s() {
        return isPlaceHolder;
    }

    public boolean t() {
        return isDownloadable;
    }

    public int u() {
        return episodeCount;
    }

    public int v() {
        return playCount;
    }

    public RealmList v_() {
        return sceneViews;
    }

    public int w() {
        return width;
    }

    public int x() {
        return height;
    }

    public int y() {
        return mLocalLikeListIndex;
    }

    public int z() {
        return sortOrder;
    }

    public boolean A() {
        return mIsLocalLike;
    }

    public RealmAuthor B() {
        return author;
    }

    public RealmList C() {
        return cdnDomains;
    }

    public RealmList D() {
        return bgMusicUrls;
    }

    public RealmList E() {
        return coverBlurImageUrls;
    }

    public RealmList F() {
        return coverImageHDUrls;
    }

    public RealmList G() {
        return coverImageUrls;
    }

    public RealmList H() {
        return waterMarkUrls;
    }
}
