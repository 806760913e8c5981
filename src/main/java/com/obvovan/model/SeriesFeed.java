/*
 * Holds one series as its JSON describes it, with Gson filling each annotated field from the key
 * named in @SerializedName. Several media fields come in pairs: a plain string and a List<CDNUrl>.
 * The class is Serializable, so a feed can be passed around whole. createPlaceHolder builds an
 * empty instance marked through mIsPlaceHolder.
 */
package com.obvovan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SeriesFeed implements Serializable {


    /**
     * Feed Id
     */
    @SerializedName("seriesId")
    public String mSeriesId;
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    public long mCreateTime;


    @SerializedName("updateTime")
    public long mUpdateTime;
    /**
     * 喜欢的数量
     */
    @SerializedName("likeCount")
    public int mLikeCount;

    /**
     * 转发数
     */
    @SerializedName("forwardCount")
    public int mForwardCount;



    /**
     * 标题
     */
    @SerializedName("title")
    public String mTitle;
    /**
     * 浏览(播放)数量
     */
    @SerializedName("viewCount")
    public int mViewCount;
    /**
     * 封面图
     */
    @SerializedName("coverImage")
    public String mCoverImageUrl;
    public List<CDNUrl> mCoverImageUrls;

    /**
     * 封面图HD
     */
    @SerializedName("coverImageHD")
    public String mCoverImageHDUrl;
    public List<CDNUrl> mCoverImageHDUrls;

    @SerializedName("coverImageColor")
    public String mCoverImageColor;

    /**
     * 封面模糊图
     */
    @SerializedName("coverBlurImage")
    public String mCoverBlurImageUrl;

    public List<CDNUrl> mCoverBlurImageUrls;

    /**
     * 水印图
     */
    @SerializedName("watermark")
    public String mWaterMark;

    public List<CDNUrl> mWaterMarkUrls;

    /**
     * 背景音乐
     */
    @SerializedName("bgMusicUrl")
    public String mBgMusicUrl;

    public List<CDNUrl> mBgMusicUrls;

    /**
     * 背景音音量
     */
    @SerializedName("bgMusicVolume")
    public int mBgMusicVolume;


    /**
     * 标题颜色
     */
    @SerializedName("titleColor")
    public String mTitleColor;




    /**
     * 作者
     */
    @SerializedName("userInfo")
    public Author mAuthor ;

    /**
     * CDN Domains
     */
    @SerializedName("cdnDomains")
    public List<String> mCdnDomains;

    @Expose(serialize = false, deserialize = false)
    public boolean mIsPlaceHolder;
    /**
     * 分镜头
     */
    @SerializedName("sceneViews")
    public List<BaseSceneView> mSceneViews;

    /**
     * Starts as true on every new instance, including those from createPlaceHolder.
     */
    public boolean mIsExit = true;


    public long mLlsid;

    private static final long serialVersionUID = 2138247829299995216L;

    /**
     * Every field except mIsPlaceHolder and mIsExit keeps its Java default, so strings and lists
     * are null and counts are 0; readers tell such a feed apart through mIsPlaceHolder.
     */
    public static SeriesFeed createPlaceHolder(){
        SeriesFeed seriesFeed = new SeriesFeed();
        seriesFeed.mIsPlaceHolder = true;

        return seriesFeed;
    }


}
