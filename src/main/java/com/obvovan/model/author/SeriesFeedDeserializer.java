/*
 * Builds a SeriesFeed from a JSON object for Gson. The feed's CDN domain list is read first and
 * drives the five media URL fields. Each non-empty URL gets a list of CDNUrl mirrors built from
 * the domains by filter and mapper classes of this package. A host-less URL is also made absolute
 * against the first domain. The author and the scene views go through the Gson context, and then
 * every scene view receives the feed's domain list through SceneViewCdnUpdater.
 */
package com.obvovan.model.author;

import android.net.Uri;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.obvovan.model.Author;
import com.obvovan.model.BaseSceneView;
import com.obvovan.model.SeriesFeed;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public final class SeriesFeedDeserializer implements JsonDeserializer<SeriesFeed> {
    @Override
    public SeriesFeed deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = (JsonObject) json;
        SeriesFeed output = new SeriesFeed();
        // This block must stay first, because every URL block below reads mCdnDomains. When the
        // key is absent, null or empty, those blocks keep the raw string and leave the mirror list
        // unset.
        if (JsonUtils.has(obj, "cdnDomains")) {
            output.mCdnDomains = context.deserialize(JsonUtils.getElement(obj, "cdnDomains"), new TypeToken<List<String>>() {
            }.getType());
        }
        if (JsonUtils.has(obj, "seriesId")) {
            output.mSeriesId = JsonUtils.getString(obj, "seriesId", "");
        }
        if (JsonUtils.has(obj, "createTime")) {
            output.mCreateTime = JsonUtils.getLong(obj, "createTime");
        }
        if (JsonUtils.has(obj, "updateTime")) {
            output.mUpdateTime = JsonUtils.getLong(obj, "updateTime");
        }
        if (JsonUtils.has(obj, "title")) {
            output.mTitle = JsonUtils.getString(obj, "title", "");
        }
        if (JsonUtils.has(obj, "titleColor")) {
            output.mTitleColor = JsonUtils.getString(obj, "titleColor", "");
        }
        if (JsonUtils.has(obj, "coverImageColor")) {
            output.mCoverImageColor = JsonUtils.getString(obj, "coverImageColor", "");
        }
        if (JsonUtils.has(obj, "watermark")) {
            output.mWaterMark = JsonUtils.getString(obj, "watermark", "");
            if (!TextUtils.isEmpty(output.mWaterMark) && output.mCdnDomains != null && !output.mCdnDomains.isEmpty()) {
                Uri uri = Uri.parse(output.mWaterMark);
                String path = uri.getPath();
                output.mWaterMarkUrls = Stream.of(output.mCdnDomains).filter(new WaterMarkHostFilter(uri)).map(new CdnHostMapper(path)).collect(Collectors.toList());
                if (TextUtils.isEmpty(uri.getHost())) {
                    output.mWaterMark = output.mCdnDomains.get(0) + output.mWaterMark;
                    if (TextUtils.isEmpty(Uri.parse(output.mWaterMark).getScheme())) {
                        output.mWaterMark = "http://" + output.mWaterMark;
                    }
                }
            }
        }
        if (JsonUtils.has(obj, "bgMusicUrl")) {
            output.mBgMusicUrl = JsonUtils.getString(obj, "bgMusicUrl", "");
            if (!TextUtils.isEmpty(output.mBgMusicUrl) && output.mCdnDomains != null && !output.mCdnDomains.isEmpty()) {
                Uri uri = Uri.parse(output.mBgMusicUrl);
                String path = uri.getPath();
                // Unlike the image fields, this has no host filter. Every domain becomes a mirror,
                // including the host already in the music URL.
                output.mBgMusicUrls = Stream.of(output.mCdnDomains).map(new BgMusicPathCdnMapper(path)).collect(Collectors.toList());
                if (TextUtils.isEmpty(uri.getHost())) {
                    output.mBgMusicUrl = output.mCdnDomains.get(0) + output.mBgMusicUrl;
                    if (TextUtils.isEmpty(Uri.parse(output.mBgMusicUrl).getScheme())) {
                        output.mBgMusicUrl = "http://" + output.mBgMusicUrl;
                    }
                }
            }
        }
        if (JsonUtils.has(obj, "coverImage")) {
            output.mCoverImageUrl = JsonUtils.getString(obj, "coverImage", "");
            if (!TextUtils.isEmpty(output.mCoverImageUrl) && output.mCdnDomains != null && !output.mCdnDomains.isEmpty()) {
                Uri uri = Uri.parse(output.mCoverImageUrl);
                String path = uri.getPath();
                output.mCoverImageUrls = Stream.of(output.mCdnDomains).filter(new CoverImageHostFilter(uri)).map(new CoverImagePathCdnMapper(path)).collect(Collectors.toList());
                if (TextUtils.isEmpty(uri.getHost())) {
                    output.mCoverImageUrl = output.mCdnDomains.get(0) + output.mCoverImageUrl;
                    if (TextUtils.isEmpty(Uri.parse(output.mCoverImageUrl).getScheme())) {
                        output.mCoverImageUrl = "http://" + output.mCoverImageUrl;
                    }
                }
            }
        }
        if (JsonUtils.has(obj, "coverImageHD")) {
            output.mCoverImageHDUrl = JsonUtils.getString(obj, "coverImageHD", "");
            if (!TextUtils.isEmpty(output.mCoverImageHDUrl) && output.mCdnDomains != null && !output.mCdnDomains.isEmpty()) {
                Uri uri = Uri.parse(output.mCoverImageHDUrl);
                String path = uri.getPath();
                // The HD cover goes through the same steps as the plain cover, writing to the HD
                // fields.
                output.mCoverImageHDUrls = Stream.of(output.mCdnDomains).filter(new CoverImageHdHostFilter(uri)).map(new CoverImageHdPathCdnMapper(path)).collect(Collectors.toList());
                if (TextUtils.isEmpty(uri.getHost())) {
                    output.mCoverImageHDUrl = output.mCdnDomains.get(0) + output.mCoverImageHDUrl;
                    if (TextUtils.isEmpty(Uri.parse(output.mCoverImageHDUrl).getScheme())) {
                        output.mCoverImageHDUrl = "http://" + output.mCoverImageHDUrl;
                    }
                }
            }
        }
        if (JsonUtils.has(obj, "coverBlurImage")) {
            output.mCoverBlurImageUrl = JsonUtils.getString(obj, "coverBlurImage", "");
            if (!TextUtils.isEmpty(output.mCoverBlurImageUrl) && output.mCdnDomains != null && !output.mCdnDomains.isEmpty()) {
                Uri uri = Uri.parse(output.mCoverBlurImageUrl);
                String path = uri.getPath();
                // The blurred cover is resolved the same way. An empty string skips this and
                // leaves mCoverBlurImageUrls unset.
                output.mCoverBlurImageUrls = Stream.of(output.mCdnDomains).filter(new CoverBlurImageHostFilter(uri)).map(new CoverBlurImagePathCdnMapper(path)).collect(Collectors.toList());
                if (TextUtils.isEmpty(uri.getHost())) {
                    output.mCoverBlurImageUrl = output.mCdnDomains.get(0) + output.mCoverBlurImageUrl;
                    if (TextUtils.isEmpty(Uri.parse(output.mCoverBlurImageUrl).getScheme())) {
                        output.mCoverBlurImageUrl = "http://" + output.mCoverBlurImageUrl;
                    }
                }
            }
        }
        if (JsonUtils.has(obj, "userInfo")) {
            output.mAuthor = context.deserialize(JsonUtils.getElement(obj, "userInfo"), Author.class);
        }
        // These four counters are always assigned, with 0 passed as the fallback, whereas the
        // fields above keep their defaults when the key is absent.
        output.mLikeCount = JsonUtils.getInt(obj, "likeCount", 0);
        output.mForwardCount = JsonUtils.getInt(obj, "forwardCount", 0);
        output.mViewCount = JsonUtils.getInt(obj, "viewCount", 0);
        output.mBgMusicVolume = JsonUtils.getInt(obj, "bgMusicVolume", 0);
        if (JsonUtils.has(obj, "sceneViews")) {
            // Each element goes through whatever BaseSceneView deserializer the context has
            // registered. The anonymous TypeToken carries the List element type.
            output.mSceneViews = context.deserialize(JsonUtils.getElement(obj, "sceneViews"), new TypeToken<List<BaseSceneView>>() {
            }.getType());

            // Scene views are updated only after both the list and mCdnDomains are set, so each
            // one gets the same domain list the feed used for its own URLs. That list may be null
            // when cdnDomains was absent.
            if (output.mSceneViews != null && !output.mSceneViews.isEmpty()) {
                Stream.of(output.mSceneViews).forEach(new SceneViewCdnUpdater(output));
            }
        }
        return output;
    }
}
