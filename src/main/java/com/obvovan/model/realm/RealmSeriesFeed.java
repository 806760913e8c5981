/*
 * Keeps a series in Realm with its counters, cover, watermark and music URLs, an author link, a
 * list of RealmFeedItem scenes and local state such as the like, delete and placeholder flags.
 * Scalar fields change through setters. The CDN lists, scene list and domain list are reached
 * through getters that return the raw RealmList, for other code to fill or read. The author and
 * the scene items are separate Realm objects, so deleting a feed leaves them in the Realm. On a
 * managed feed every setter must run inside a write transaction.
 */
package com.obvovan.model.realm;

import com.obvovan.realm.RealmStringValue;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Stored form of a series plus local flags.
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
     * Stored as given; nothing here checks it against createTime.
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
     * only their getters read them.
     */
    private RealmList<RealmCdnUrl> coverImageUrls;


    /**
     * 封面图HD
     */
    private String coverImageHD;
    /**
     * Each of these lists sits beside a plain string field, here coverImageHD; the two are stored
     * independently and nothing here keeps them in step.
     */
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
     * Kept apart from mLocalLikeListIndex; each has its own setter, and nothing here relates the
     * two.
     */
    private int sortOrder;

    /**
     * 本地喜欢、还没同步到服务器
     */
    private boolean mIsLocalLike;


    public String getSeriesId() {
        return seriesId;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Stores a link to author rather than a copy of its fields, so later changes to that
     * RealmAuthor are seen through getAuthor.
     */
    public void setAuthor(RealmAuthor author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the flag only; likeCount is not changed here and is updated separately through
     * setLikeCount.
     */
    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Only marks the feed; the Realm object itself stays stored until it is deleted through Realm.
     */
    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setCoverImageColor(String coverImageColor) {
        this.coverImageColor = coverImageColor;
    }

    /**
     * Stored like any other field, so placeholder feeds sit in the Realm beside real ones, and
     * readers tell them apart through isPlaceHolder.
     */
    public void setPlaceHolder(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setBgMusicVolume(int bgMusicVolume) {
        this.bgMusicVolume = bgMusicVolume;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDownloadable(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public String getTitle() {
        return title;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setCoverImageHD(String coverImageHD) {
        this.coverImageHD = coverImageHD;
    }

    /**
     * Independent of isLiked: setLiked leaves this flag alone, and this setter leaves isLiked
     * alone.
     */
    public void setLocalLike(boolean isLocalLike) {
        mIsLocalLike = isLocalLike;
    }

    public String getTitleColor() {
        return titleColor;
    }

    /**
     * playCount is kept apart from viewCount.
     */
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setCoverBlurImage(String coverBlurImage) {
        this.coverBlurImage = coverBlurImage;
    }

    public String getCoverImageColor() {
        return coverImageColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBgMusicUrl(String bgMusicUrl) {
        this.bgMusicUrl = bgMusicUrl;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public String getCoverImageHD() {
        return coverImageHD;
    }

    /**
     * Stores any int as given; nothing here keeps these indexes unique across feeds.
     */
    public void setLocalLikeListIndex(int localLikeListIndex) {
        mLocalLikeListIndex = localLikeListIndex;
    }

    public String getCoverBlurImage() {
        return coverBlurImage;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getBgMusicUrl() {
        return bgMusicUrl;
    }

    public String getWatermark() {
        return watermark;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getBgMusicVolume() {
        return bgMusicVolume;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * Elements are RealmFeedItem; the list has no type argument here, so callers cast each
     * element.
     */
    public RealmList getSceneViews() {
        return sceneViews;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLocalLikeListIndex() {
        return mLocalLikeListIndex;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isLocalLike() {
        return mIsLocalLike;
    }

    /**
     * Returns null when no author was linked or when the linked author was deleted from the Realm.
     */
    public RealmAuthor getAuthor() {
        return author;
    }

    /**
     * Elements are RealmStringValue; RealmConverters.toStringList turns this list into plain
     * strings and gives an empty list for null.
     */
    public RealmList getCdnDomains() {
        return cdnDomains;
    }

    public RealmList getBgMusicUrls() {
        return bgMusicUrls;
    }

    public RealmList getCoverBlurImageUrls() {
        return coverBlurImageUrls;
    }

    public RealmList getCoverImageHDUrls() {
        return coverImageHDUrls;
    }

    /**
     * Elements are RealmCdnUrl; RealmConverters.toCdnUrlList turns any of the five URL lists here
     * into CDNUrl objects.
     */
    public RealmList getCoverImageUrls() {
        return coverImageUrls;
    }

    public RealmList getWaterMarkUrls() {
        return waterMarkUrls;
    }
}
