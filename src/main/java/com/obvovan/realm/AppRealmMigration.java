/*
 * Upgrades the Realm schema one version at a time. Each block runs only when oldVersion equals its
 * starting version and is still below newVersion, and the first three blocks raise oldVersion so
 * the next block can follow in the same call. A database at version 0 therefore passes through
 * every step up to newVersion. New int position fields on existing rows are filled with
 * Integer.MAX_VALUE by the initializer functions in this package. The video photo id is copied
 * into a new string key before the old field is removed.
 */
package com.obvovan.realm;

import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public final class AppRealmMigration implements RealmMigration {
    /**
     * 从 oldVersion 开始逐个版本升级数据库结构，直到 newVersion
     */
    @Override
    public final void migrate(io.realm.DynamicRealm realm, long oldVersion, long newVersion) {

        // Access the Realm schema in order to create, modify or delete classes and their fields.
        RealmSchema schema = realm.getSchema();

        // The step from 0 to 1 changes only the version counter.
        if (oldVersion == 0 && oldVersion < newVersion) {
            // 从版本 0 迁移到版本 1，不做任何更新

            oldVersion++;
        }

        // Example: upgrading from 1 to 3 runs this block, raises oldVersion to 2, and then the
        // next block runs too; with newVersion 2 it stops after this block.
        if (oldVersion == 1 && oldVersion < newVersion) {
            // 从版本 1 迁移到版本 2

            RealmObjectSchema authorSchema = schema.create("RealmAuthor")
                    .addField("", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("mName", String.class)
                    .addField("mAvatar", String.class)
                    .addField("mDescription", String.class)
                    .addField("mIsLiked", boolean.class)
                    .addField("mSeriesCount", int.class)
                    .addField("mLikedCount", int.class)
                    .addField("mLikedShowPosition", int.class);

            // RealmSeriesFeed changes are skipped when that class is absent from the schema, while
            // the author class is always created.
            RealmObjectSchema seriesFeedSchema = schema.get("RealmSeriesFeed");
            if (seriesFeedSchema != null) {
                seriesFeedSchema.removeField("mAuthorId");
                // mAuthorId is replaced by a link to the new author class; the removed values are
                // not copied into it.
                seriesFeedSchema.addRealmObjectField("mAuthor", authorSchema);
                seriesFeedSchema.addField("mAuthorListIndex", int.class).transform(AuthorListIndexInitializer.INSTANCE);

                seriesFeedSchema.addField("mCoverImageColor", String.class).transform(CoverImageColorInitializer.INSTANCE);
            }

            RealmObjectSchema cosmicVideoPhotoSchema = schema.get("RealmCosmicVideoPhoto");
            if (cosmicVideoPhotoSchema != null) {
                // The new string field is filled from mVideoId before mVideoId is removed, and
                // only then made the primary key, so existing rows keep their id.
                cosmicVideoPhotoSchema.addField("", String.class).transform(VideoIdBackfill.INSTANCE);
                cosmicVideoPhotoSchema.removeField("mVideoId");
                cosmicVideoPhotoSchema.addPrimaryKey("");
            }

            oldVersion++;
        }

        // Adds local-like flags and positions to feeds and authors, with each new position filled
        // with Integer.MAX_VALUE.
        if (oldVersion == 2 && oldVersion < newVersion) {
            // Version 3: add local like fields to RealmSeriesFeed and RealmAuthor

            RealmObjectSchema seriesFeedSchema = schema.get("RealmSeriesFeed");
            if (seriesFeedSchema != null) {
                seriesFeedSchema.addField("mIsLocalLike", boolean.class);
                seriesFeedSchema.addField("mLocalLikeListIndex", int.class).transform(LocalLikeIndexInitializer.INSTANCE);
            }
            RealmObjectSchema authorSchema = schema.get("RealmAuthor");
            if (authorSchema != null) {
                authorSchema.addField("mIsLocalLike", boolean.class);
                authorSchema.addField("mLocalLikedShowPosition", int.class).transform(LocalLikedPositionInitializer.INSTANCE);
            }

            oldVersion++;
        }

        // Adds home banner and home list positions, a video origin author class with a CDN URL
        // list, author recommendation fields and a home category class. This step relies on
        // RealmCDNUrl already being in the schema.
        if (oldVersion == 3 && oldVersion < newVersion) {
            //作者推荐， 首页 图集 ， 视频author添加url， 首页分类

            RealmObjectSchema seriesFeedSchema = schema.get("RealmSeriesFeed");
            if (seriesFeedSchema != null) {
                seriesFeedSchema.addField("mIsHomeBanner", boolean.class);
                seriesFeedSchema.addField("mHomeBannerListIndex", int.class).transform(HomeBannerIndexInitializer.INSTANCE);
                seriesFeedSchema.addField("mHomeListIndex", int.class).transform(HomeListIndexInitializer.INSTANCE);
            }

            RealmObjectSchema videoOriginSchema = schema.create("RealmVideoOriginAuthor")
                    .addField("", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("mName", String.class)
                    .addField("mHeadUrl", String.class)
                    .addRealmListField("mHeadUrls", schema.get("RealmCDNUrl"));

            RealmObjectSchema cosmicVideoPhotoSchema = schema.get("RealmCosmicVideoPhoto");
            if (cosmicVideoPhotoSchema != null) {
                cosmicVideoPhotoSchema.addRealmObjectField("mRealmVideoOriginAuthor", videoOriginSchema);
            }
            RealmObjectSchema authorSchema = schema.get("RealmAuthor");
            if (authorSchema != null) {
                authorSchema.addRealmListField("mAvatarUrls", schema.get("RealmCDNUrl"));
                authorSchema.addField("mIsRecommend", boolean.class);
                authorSchema.addField("mRecommendPosition", int.class).transform(RecommendPositionInitializer.INSTANCE);
            }

            schema.create("RealmHomeCategoryMetadata")
                    .addField("", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("mName", String.class)
                    .addField("mOrder", int.class);
        }
    }
}
