package com.obvovan.model;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Series feed read through Gson keys and also Java-serialized, so a field change touches both
 * forms.
 */
public class SeriesFeed implements Serializable {


    /**
     * Feed Id
     */
    @c_2(a = "seriesId")
    public String mSeriesId;
    /**
     * 创建时间
     */
    @c_2(a = "createTime")
    public long mCreateTime;


    @c_2(a = "updateTime")
    public long mUpdateTime;
    /**
     * 喜欢的数量
     */
    @c_2(a = "likeCount")
    public int mLikeCount;

    /**
     * 转发数
     */
    @c_2(a = "forwardCount")
    public int mForwardCount;



    /**
     * 标题
     */
    @c_2(a = "title")
    public String mTitle;
    /**
     * 浏览(播放)数量
     */
    @c_2(a = "viewCount")
    public int mViewCount;
    /**
     * 封面图
     */
    @c_2(a = "coverImage")
    public String mCoverImageUrl;
    /**
     * Paired with mCoverImageUrl but has no JSON key annotation; the same holds for the other
     * CDNUrl lists below.
     */
    public List<CDNUrl> mCoverImageUrls;

    /**
     * 封面图HD
     */
    @c_2(a = "coverImageHD")
    public String mCoverImageHDUrl;
    public List<CDNUrl> mCoverImageHDUrls;

    @c_2(a = "coverImageColor")
    public String mCoverImageColor;

    /**
     * 封面模糊图
     */
    @c_2(a = "coverBlurImage")
    public String mCoverBlurImageUrl;

    public List<CDNUrl> mCoverBlurImageUrls;

    /**
     * 水印图
     */
    @c_2(a = "watermark")
    public String mWaterMark;

    public List<CDNUrl> mWaterMarkUrls;

    /**
     * 背景音乐
     */
    @c_2(a = "bgMusicUrl")
    public String mBgMusicUrl;

    public List<CDNUrl> mBgMusicUrls;

    /**
     * 背景音音量
     */
    @c_2(a = "bgMusicVolume")
    public int mBgMusicVolume;


    /**
     * 标题颜色
     */
    @c_2(a = "titleColor")
    public String mTitleColor;




    /**
     * 作者
     */
    @c_2(a = "userInfo")
    public Author mAuthor ;

    /**
     * CDN Domains
     */
    @c_2(a = "cdnDomains")
    public List<String> mCdnDomains;

    @a_2(a = false, b = false)
    public boolean mIsPlaceHolder;
    /**
     * 分镜头
     */
    @c_2(a = "sceneViews")
    public List<BaseSceneView> mSceneViews;

    /**
     * Starts true on every new instance, placeholders included.
     */
    public boolean mIsExit = true;


    public long mLlsid;

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2138247829299995216L;

    /**
     * Only mIsPlaceHolder is set; every other field keeps its default: nulls, zeros, and mIsExit
     * true.
     */
    public static SeriesFeed createPlaceHolder(){
        SeriesFeed seriesFeed = new SeriesFeed();
        seriesFeed.mIsPlaceHolder = true;

        return seriesFeed;
    }


}
