/*
 * Copies a stored RealmSeriesFeed into a plain SeriesFeed, field by field, so the data stays
 * usable after its Realm is closed. LikeSyncTask maps query results through INSTANCE before
 * calling close. Scene views go through SceneViewConverter, and the string and CDN URL lists go
 * through RealmConverters.
 */
package com.obvovan.util;

import com.annimon.stream.function.Function;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.obvovan.model.BaseSceneView;
import com.obvovan.model.SeriesFeed;
import com.obvovan.model.realm.RealmConverters;
import com.obvovan.model.realm.RealmSeriesFeed;
import com.obvovan.model.realm.SceneViewConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class SeriesFeedConverter implements Function {

    static final Function INSTANCE = new SeriesFeedConverter();

    @Override
    public Object apply(Object o) {
        // Any argument that is not a RealmSeriesFeed makes this cast throw ClassCastException.
        RealmSeriesFeed seriesFeedObj = (RealmSeriesFeed) o;
        SeriesFeed seriesFeed = new SeriesFeed();
        seriesFeed.mSeriesId = seriesFeedObj.getSeriesId();

        io.realm.RealmList realmSceneViews = seriesFeedObj.getSceneViews();
        List<BaseSceneView> baseSceneViews = null;
        // A null scene-view list stays null rather than becoming empty, while an empty list
        // becomes an empty ArrayList, so callers can tell the two apart.
        if (realmSceneViews != null) {
            baseSceneViews = new ArrayList<>();
            // SceneViewConverter's result type is not declared here, so the mapped list is added
            // through a raw Collection cast.
            baseSceneViews.addAll((Collection) Stream.of(realmSceneViews)
                    .map(SceneViewConverter.INSTANCE)
                    .collect(Collectors.toList()));
        }
        seriesFeed.mSceneViews = baseSceneViews;

        seriesFeed.mCreateTime = seriesFeedObj.getCreateTime();
        seriesFeed.mUpdateTime = seriesFeedObj.getUpdateTime();
        seriesFeed.mTitle = seriesFeedObj.getTitle();
        seriesFeed.mTitleColor = seriesFeedObj.getTitleColor();
        seriesFeed.mWaterMark = seriesFeedObj.getWatermark();
        seriesFeed.mBgMusicUrl = seriesFeedObj.getBgMusicUrl();
        seriesFeed.mCoverImageUrl = seriesFeedObj.getCoverImage();
        seriesFeed.mCoverImageHDUrl = seriesFeedObj.getCoverImageHD();
        seriesFeed.mCoverImageColor = seriesFeedObj.getCoverImageColor();
        seriesFeed.mCoverBlurImageUrl = seriesFeedObj.getCoverBlurImage();
        seriesFeed.mLikeCount = seriesFeedObj.getLikeCount();

        seriesFeed.mForwardCount= seriesFeedObj.getForwardCount();
        seriesFeed.mViewCount = seriesFeedObj.getViewCount();
        seriesFeed.mBgMusicVolume = seriesFeedObj.getBgMusicVolume();
        // The author is converted with toAuthor only when one is stored; otherwise mAuthor is
        // null.
        seriesFeed.mAuthor = seriesFeedObj.getAuthor() != null ? seriesFeedObj.getAuthor().toAuthor() : null;
        // cdnDomains become a list of strings, while the five URL fields below become CDN URL
        // lists through toCdnUrlList.
        seriesFeed.mCdnDomains = RealmConverters.toStringList(seriesFeedObj.getCdnDomains());
        seriesFeed.mBgMusicUrls = RealmConverters.toCdnUrlList(seriesFeedObj.getBgMusicUrls());
        seriesFeed.mCoverImageUrls = RealmConverters.toCdnUrlList(seriesFeedObj.getCoverImageUrls());
        seriesFeed.mCoverImageHDUrls = RealmConverters.toCdnUrlList(seriesFeedObj.getCoverImageHDUrls());
        seriesFeed.mCoverBlurImageUrls = RealmConverters.toCdnUrlList(seriesFeedObj.getCoverBlurImageUrls());
        seriesFeed.mWaterMarkUrls = RealmConverters.toCdnUrlList(seriesFeedObj.getWaterMarkUrls());
        return seriesFeed;
    }

    private SeriesFeedConverter() {
    }

}
