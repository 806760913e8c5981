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

/**
 * Copies a RealmSeriesFeed into a detached SeriesFeed so the data stays usable after the Realm is
 * closed. Every field is read here, while the Realm is still open.
 */
final class SeriesFeedConverter implements Function {

    static final Function INSTANCE = new SeriesFeedConverter();

    @Override
    public Object apply(Object o) {
        RealmSeriesFeed seriesFeedObj = (RealmSeriesFeed) o;
        SeriesFeed seriesFeed = new SeriesFeed();
        seriesFeed.mSeriesId = seriesFeedObj.a();

        io.realm.RealmList realmSceneViews = seriesFeedObj.v_();
        List<BaseSceneView> baseSceneViews = null;
        // A missing scene-view list stays null in the result rather than becoming an empty list.
        // Callers must handle null.
        if (realmSceneViews != null) {
            baseSceneViews = new ArrayList<>();
            baseSceneViews.addAll((Collection) Stream.of(realmSceneViews)
                    .map(SceneViewConverter.INSTANCE)
                    .collect(Collectors.toList()));
        }
        seriesFeed.mSceneViews = baseSceneViews;

        seriesFeed.mCreateTime = seriesFeedObj.c();
        seriesFeed.mUpdateTime = seriesFeedObj.d();
        seriesFeed.mTitle = seriesFeedObj.e();
        seriesFeed.mTitleColor = seriesFeedObj.f();
        seriesFeed.mWaterMark = seriesFeedObj.l();
        seriesFeed.mBgMusicUrl = seriesFeedObj.k();
        seriesFeed.mCoverImageUrl = seriesFeedObj.h();
        seriesFeed.mCoverImageHDUrl = seriesFeedObj.i();
        seriesFeed.mCoverImageColor = seriesFeedObj.g();
        seriesFeed.mCoverBlurImageUrl = seriesFeedObj.j();
        seriesFeed.mLikeCount = seriesFeedObj.n();

        seriesFeed.mForwardCount= seriesFeedObj.m();
        seriesFeed.mViewCount = seriesFeedObj.o();
        seriesFeed.mBgMusicVolume = seriesFeedObj.p();
        // The author is null when the stored feed has none.
        seriesFeed.mAuthor = seriesFeedObj.B() != null ? seriesFeedObj.B().toAuthor() : null;
        // The CDN lists are converted by RealmConverters into plain lists that do not depend on
        // the open Realm.
        seriesFeed.mCdnDomains = RealmConverters.toStringList(seriesFeedObj.C());
        seriesFeed.mBgMusicUrls = RealmConverters.toCdnUrlList(seriesFeedObj.D());
        seriesFeed.mCoverImageUrls = RealmConverters.toCdnUrlList(seriesFeedObj.G());
        seriesFeed.mCoverImageHDUrls = RealmConverters.toCdnUrlList(seriesFeedObj.F());
        seriesFeed.mCoverBlurImageUrls = RealmConverters.toCdnUrlList(seriesFeedObj.E());
        seriesFeed.mWaterMarkUrls = RealmConverters.toCdnUrlList(seriesFeedObj.H());
        return seriesFeed;
    }

    private SeriesFeedConverter() {
    }

}
