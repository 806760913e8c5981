/*
 * Rich-text scene holding main text, title, media type and picture info. Whenever the base class
 * updates its CDN host list, it rebuilds the picture's alternate URLs and completes a picture URL
 * that has no host.
 */
package com.obvovan.model;

import android.net.Uri;
import android.text.TextUtils;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RichTextSceneView extends BaseSceneView implements Serializable {

    private static final long serialVersionUID = 842737154666304968L;

    @SerializedName("mainText")
    public String mMainText;

    @SerializedName("mediaType")
    public int mMediaType;

    @SerializedName("picInfo")
    public PicInfo mPicInfo;

    @SerializedName("textTitle")
    public String mTextTitle;

    @Override
    public void updateCdn(List<String> cdnUrls) {
        super.updateCdn(cdnUrls);
        updatePicInfoUrls();
    }

    private void updatePicInfoUrls() {
        if (mPicInfo != null && !TextUtils.isEmpty(mPicInfo.mRichTextPictureUrl) && mCdnUrlSet != null && !mCdnUrlSet.isEmpty()) {
            Uri uri = Uri.parse(mPicInfo.mRichTextPictureUrl);
            final String path = uri.getPath();
            mPicInfo.mRichTextPictureUrls =
                    Stream.of(mCdnUrlSet)
                            .filter((Predicate<String>) cdnHost -> !cdnHost.equals(uri.getHost()))
                            .map((Function<String, CDNUrl>) cdnHost -> {
                                String url = cdnHost + path;
                                if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                                    url = "http://".concat(url);
                                }
                                return new CDNUrl(cdnHost, url);
                            }).collect(Collectors.toList());
            if (TextUtils.isEmpty(uri.getHost())) {
                mPicInfo.mRichTextPictureUrl = mCdnUrlSet.get(0) + mPicInfo.mRichTextPictureUrl;
                if (TextUtils.isEmpty(Uri.parse(mPicInfo.mRichTextPictureUrl).getScheme())) {
                    mPicInfo.mRichTextPictureUrl = "http://" + mPicInfo.mRichTextPictureUrl;
                }
            }
        }
    }
}
