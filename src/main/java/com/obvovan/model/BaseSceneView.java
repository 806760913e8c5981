/*
 * Gson model of a scene's shared fields: background colour and image, text colour and alignment,
 * photo info, watermark and an optional video, keyed by sceneType.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 场景的公共部分；SceneViewDeserializer 按 sceneType 生成它的子类
 */
public class BaseSceneView implements Serializable {

    private static final long serialVersionUID = 2293371958462337514L;

    @SerializedName("sceneType")
    public int mSceneType;

    @SerializedName("bgColor")
    public String mBgColor;

    @SerializedName("textAlignType")
    public int mTextAlignType;

    @SerializedName("bgImageType")
    public int mBgImageType;

    @SerializedName("bgImage")
    public String mBgImage;

    @SerializedName("textColor")
    public String mTextColor;

    @SerializedName("photoInfo")
    public PhotoInfo mPhotoInfo;

    @SerializedName("watermark")
    public String mWaterMark;

    @SerializedName("videoView")
    public CosmicVideoPhoto mCosmicVideoPhoto;

    /**
     * 所属 feed 的 CDN 域名
     */
    public transient List<String> mCdnUrlSet;

    /**
     * Stores the given list itself; since the field is transient, neither Java serialization nor
     * Gson keeps it, so an object read back has it null until this runs again.
     */
    public void updateCdn(List<String> cdnUrls) {
        mCdnUrlSet = cdnUrls;
    }
}
