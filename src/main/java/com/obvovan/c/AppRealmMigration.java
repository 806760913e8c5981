package com.obvovan.c;

import io.realm.FieldAttribute;
import io.realm.ag;
import io.realm.al;
import io.realm.au;

public final class AppRealmMigration implements ag {
    /**
     * 从 oldVersion 开始逐个版本升级数据库结构，直到 newVersion
     */
    @Override
    public final void a(io.realm.f realm, long oldVersion, long newVersion) {

        // Access the Realm schema in order to create, modify or delete classes and their fields.
        au schema = realm.g;

        if (oldVersion == 0 && oldVersion < newVersion) {
            // 从版本 0 迁移到版本 1，不做任何更新

            oldVersion++;
        }

        if (oldVersion == 1 && oldVersion < newVersion) {
            // 从版本 1 迁移到版本 2

            al authorSchema = schema.b("RealmAuthor")
                    .a("", String.class, FieldAttribute.PRIMARY_KEY)
                    .a("mName", String.class)
                    .a("mAvatar", String.class)
                    .a("mDescription", String.class)
                    .a("mIsLiked", boolean.class)
                    .a("mSeriesCount", int.class)
                    .a("mLikedCount", int.class)
                    .a("mLikedShowPosition", int.class);

            al seriesFeedSchema = schema.a("RealmSeriesFeed");
            if (seriesFeedSchema != null) {
                seriesFeedSchema.a("mAuthorId");
                seriesFeedSchema.a("mAuthor", authorSchema);
                seriesFeedSchema.a("mAuthorListIndex", int.class).a(AuthorListIndexInitializer.INSTANCE);

                seriesFeedSchema.a("mCoverImageColor", String.class).a(CoverImageColorInitializer.INSTANCE);
            }

            al cosmicVideoPhotoSchema = schema.a("RealmCosmicVideoPhoto");
            if (cosmicVideoPhotoSchema != null) {
                cosmicVideoPhotoSchema.a("", String.class).a(VideoIdBackfill.INSTANCE);
                cosmicVideoPhotoSchema.a("mVideoId");
                cosmicVideoPhotoSchema.b("");
            }

            oldVersion++;
        }

        if (oldVersion == 2 && oldVersion < newVersion) {
            // Version 3: add local like fields to RealmSeriesFeed and RealmAuthor

            al seriesFeedSchema = schema.a("RealmSeriesFeed");
            if (seriesFeedSchema != null) {
                seriesFeedSchema.a("mIsLocalLike", boolean.class);
                seriesFeedSchema.a("mLocalLikeListIndex", int.class).a(LocalLikeIndexInitializer.INSTANCE);
            }
            al authorSchema = schema.a("RealmAuthor");
            if (authorSchema != null) {
                authorSchema.a("mIsLocalLike", boolean.class);
                authorSchema.a("mLocalLikedShowPosition", int.class).a(LocalLikedPositionInitializer.INSTANCE);
            }

            oldVersion++;
        }

        if (oldVersion == 3 && oldVersion < newVersion) {
            //作者推荐， 首页 图集 ， 视频author添加url， 首页分类

            al seriesFeedSchema = schema.a("RealmSeriesFeed");
            if (seriesFeedSchema != null) {
                seriesFeedSchema.a("mIsHomeBanner", boolean.class);
                seriesFeedSchema.a("mHomeBannerListIndex", int.class).a(HomeBannerIndexInitializer.INSTANCE);
                seriesFeedSchema.a("mHomeListIndex", int.class).a(HomeListIndexInitializer.INSTANCE);
            }

            al videoOriginSchema = schema.b("RealmVideoOriginAuthor")
                    .a("", String.class, FieldAttribute.PRIMARY_KEY)
                    .a("mName", String.class)
                    .a("mHeadUrl", String.class)
                    .b("mHeadUrls", schema.a("RealmCDNUrl"));

            al cosmicVideoPhotoSchema = schema.a("RealmCosmicVideoPhoto");
            if (cosmicVideoPhotoSchema != null) {
                cosmicVideoPhotoSchema.a("mRealmVideoOriginAuthor", videoOriginSchema);
            }
            al authorSchema = schema.a("RealmAuthor");
            if (authorSchema != null) {
                authorSchema.b("mAvatarUrls", schema.a("RealmCDNUrl"));
                authorSchema.a("mIsRecommend", boolean.class);
                authorSchema.a("mRecommendPosition", int.class).a(RecommendPositionInitializer.INSTANCE);
            }

            schema.b("RealmHomeCategoryMetadata")
                    .a("", String.class, FieldAttribute.PRIMARY_KEY)
                    .a("mName", String.class)
                    .a("mOrder", int.class);
        }
    }
}
