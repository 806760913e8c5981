package com.obvovan.model.realm;

import com.obvovan.c.RealmStringValue;

import io.realm.af;
import io.realm.aj;
import io.realm.aw;

/**
 * Stored form of a series plus local flags; setter letters don't match getters, e.g. a() reads
 * seriesId while a(String) writes title.
 */
public class RealmSeriesFeed extends aj implements aw {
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
    private af<RealmCdnUrl> coverImageUrls;


    /**
     * 封面图HD
     */
    private String coverImageHD;
    private af<RealmCdnUrl> coverImageHDUrls;

    /**
     * 封面图颜色
     */
    private String coverImageColor;

    /**
     * 封面模糊图
     */
    private String coverBlurImage;

    private af<RealmCdnUrl> coverBlurImageUrls;

    /**
     * 水印图
     */
    private String watermark;

    private af<RealmCdnUrl> waterMarkUrls;

    /**
     * 背景音乐
     */
    private String bgMusicUrl;

    private af<RealmCdnUrl> bgMusicUrls;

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
    private af<RealmStringValue> cdnDomains;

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
     * 视频的时长
     */
    private int duration;
    /**
     * 多集短视频集数
     */
    private int episodeCount;

    /**
     * 分镜头
     */
    private af<RealmFeedItem> sceneViews;

    /**
     * Written by j(int) and read by z().
     */
    private int sortOrder;

    /**
     * Defaults to false, unlike SeriesFeed.mIsExit which starts true; set through e(boolean), read
     * through A().
     */
    private boolean isExit;


    @Override
    public String a() {
        return seriesId;
    }

    /**
     * a(int) writes forwardCount and a(long) createTime; a(5) and a(5L) hit different fields.
     */
    @Override
    public void a(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    @Override
    public void a(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void a(RealmAuthor author) {
        this.author = author;
    }

    @Override
    public void a(String title) {
        this.title = title;
    }

    @Override
    public void a(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public void b(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void b(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void b(String titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public void b(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public long c() {
        return createTime;
    }

    @Override
    public void c(int viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public void c(String coverImageColor) {
        this.coverImageColor = coverImageColor;
    }

    @Override
    public void c(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    @Override
    public long d() {
        return updateTime;
    }

    @Override
    public void d(int bgMusicVolume) {
        this.bgMusicVolume = bgMusicVolume;
    }

    @Override
    public void d(String coverImage) {
        this.coverImage = coverImage;
    }

    @Override
    public void d(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    /**
     * e() reads title, while e(int) writes episodeCount and e(String) coverImageHD.
     */
    @Override
    public String e() {
        return title;
    }

    @Override
    public void e(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    @Override
    public void e(String coverImageHD) {
        this.coverImageHD = coverImageHD;
    }

    @Override
    public void e(boolean isExit) {
        this.isExit = isExit;
    }

    @Override
    public String f() {
        return titleColor;
    }

    /**
     * playCount is kept apart from viewCount: f(int) writes this one, c(int) writes viewCount, and
     * v() and o() read them back.
     */
    @Override
    public void f(int playCount) {
        this.playCount = playCount;
    }

    @Override
    public void f(String coverBlurImage) {
        this.coverBlurImage = coverBlurImage;
    }

    @Override
    public String g() {
        return coverImageColor;
    }

    @Override
    public void g(int width) {
        this.width = width;
    }

    @Override
    public void g(String bgMusicUrl) {
        this.bgMusicUrl = bgMusicUrl;
    }

    @Override
    public String h() {
        return coverImage;
    }

    @Override
    public void h(int height) {
        this.height = height;
    }

    @Override
    public void h(String watermark) {
        this.watermark = watermark;
    }

    @Override
    public String i() {
        return coverImageHD;
    }

    @Override
    public void i(int duration) {
        this.duration = duration;
    }

    @Override
    public String j() {
        return coverBlurImage;
    }

    @Override
    public void j(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String k() {
        return bgMusicUrl;
    }

    @Override
    public String l() {
        return watermark;
    }

    @Override
    public int m() {
        return forwardCount;
    }

    @Override
    public int n() {
        return likeCount;
    }

    @Override
    public int o() {
        return viewCount;
    }

    @Override
    public int p() {
        return bgMusicVolume;
    }

    @Override
    public boolean q() {
        return isLiked;
    }

    @Override
    public boolean r() {
        return isDeleted;
    }

    @Override
    public boolean s() {
        return isPlaceHolder;
    }

    @Override
    public boolean t() {
        return isDownloadable;
    }

    @Override
    public int u() {
        return episodeCount;
    }

    @Override
    public int v() {
        return playCount;
    }

    @Override
    public af v_() {
        return sceneViews;
    }

    @Override
    public int w() {
        return width;
    }

    @Override
    public int x() {
        return height;
    }

    @Override
    public int y() {
        return duration;
    }

    @Override
    public int z() {
        return sortOrder;
    }

    @Override
    public boolean A() {
        return isExit;
    }

    @Override
    public RealmAuthor B() {
        return author;
    }

    @Override
    public af C() {
        return cdnDomains;
    }

    @Override
    public af D() {
        return bgMusicUrls;
    }

    @Override
    public af E() {
        return coverBlurImageUrls;
    }

    @Override
    public af F() {
        return coverImageHDUrls;
    }

    @Override
    public af G() {
        return coverImageUrls;
    }

    @Override
    public af H() {
        return waterMarkUrls;
    }
}
