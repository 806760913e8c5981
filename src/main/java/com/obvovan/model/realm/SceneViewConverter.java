/*
 * Rebuilds a BaseSceneView from a stored RealmFeedItem whose generically named columns hold scene
 * fields. The index selects a video or rich-text scene, and the other getters fill fields one to
 * one. Optional nested records become PicInfo, PhotoInfo, CosmicVideoPhoto, ExtParams and
 * VideoOriginAuthor only when they exist; otherwise the target field is left unassigned. The
 * converter holds no state, so the shared INSTANCE can be passed wherever a Function is expected.
 */
package com.obvovan.model.realm;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.obvovan.model.BaseSceneView;
import com.obvovan.model.CDNUrl;
import com.obvovan.model.CosmicVideoPhoto;
import com.obvovan.model.ExtParams;
import com.obvovan.model.PhotoInfo;
import com.obvovan.model.PicInfo;
import com.obvovan.model.RichTextSceneView;
import com.obvovan.model.SceneType;
import com.obvovan.model.VideoOriginAuthor;
import com.obvovan.model.VideoSceneView;

import java.util.List;

public final class SceneViewConverter implements Function<RealmFeedItem, BaseSceneView> {
    /**
     * There is one shared instance, and the private constructor makes callers use it.
     */
    public static final Function<RealmFeedItem, BaseSceneView> INSTANCE = new SceneViewConverter();

    private SceneViewConverter() {
    }

    @Override
    public BaseSceneView apply(RealmFeedItem realmSceneView) {
        // Declared outside the meta block and assigned only when meta has an image record, so
        // mVideoOriginAuthor stays null otherwise.
        VideoOriginAuthor author = null;
        BaseSceneView sceneView;
        // As in SceneViewDeserializer, only the VIDEO value yields a video scene. Every other
        // stored index becomes rich text.
        if (realmSceneView.getIndex() == SceneType.VIDEO.mValue) {
            VideoSceneView videoSceneView = new VideoSceneView();
            videoSceneView.mVideoText = realmSceneView.getDescription();
            sceneView = videoSceneView;
        } else {
            RichTextSceneView richTextSceneView = new RichTextSceneView();
            richTextSceneView.mMediaType = realmSceneView.getStatus();
            richTextSceneView.mTextTitle = realmSceneView.getUrl();
            richTextSceneView.mMainText = realmSceneView.getShareUrl();
            if (realmSceneView.getGroup() != null) {
                RealmCdnGroup realmPicInfo = realmSceneView.getGroup();
                PicInfo picInfo = new PicInfo();
                picInfo.mRichTextPictureUrl = realmPicInfo.getName();
                picInfo.mRichTextPictureWidth = realmPicInfo.getWidth();
                picInfo.mRichTextPictureHeight = realmPicInfo.getHeight();
                if (realmPicInfo.getUrls() != null) {
                    // Each stored RealmCdnUrl is mapped through its toCdnUrl method. The raw List
                    // cast lets the collected list be assigned to the picture URL field.
                    picInfo.mRichTextPictureUrls = (List) Stream.of(realmPicInfo.getUrls())
                            .map((Function<RealmCdnUrl, CDNUrl>) RealmCdnUrl::toCdnUrl).collect(Collectors.toList());
                }
                richTextSceneView.mPicInfo = picInfo;
            }
            sceneView = richTextSceneView;
        }

        // base
        sceneView.mSceneType = realmSceneView.getIndex();
        // The shared fields are copied for both subclasses: id to background colour, sceneType to
        // text alignment, sortOrder to background image type, title to background image and
        // coverUrl to text colour.
        sceneView.mBgColor = realmSceneView.getId();
        sceneView.mTextAlignType = realmSceneView.getSceneType();
        sceneView.mBgImageType = realmSceneView.getSortOrder();
        sceneView.mBgImage = realmSceneView.getTitle();
        sceneView.mTextColor = realmSceneView.getCoverUrl();
        if (realmSceneView.getTimeSpan() != null) {
            RealmTimeSpan realmTimeSpan = realmSceneView.getTimeSpan();
            PhotoInfo photoInfo = new PhotoInfo();
            // The time span columns carry the photo ids and the volume: start time, end time and
            // type, in that order.
            photoInfo.mPhotoId = realmTimeSpan.getStartTime();
            photoInfo.mSourcePhotoId = realmTimeSpan.getEndTime();
            photoInfo.mVolume = realmTimeSpan.getType();
            sceneView.mPhotoInfo = photoInfo;
        }
        sceneView.mWaterMark = realmSceneView.getCoverColor();
        if (realmSceneView.getMeta() != null) {
            RealmSeriesMeta realmVideoPhoto = realmSceneView.getMeta();
            CosmicVideoPhoto cosmicVideoPhoto = new CosmicVideoPhoto();
            cosmicVideoPhoto.mEVideoId = realmVideoPhoto.getCover();
            ExtParams extParams;
            // A missing stats record leaves mExtParams explicitly null. Otherwise the like and
            // view counts become the width and height.
            if (realmVideoPhoto.getStats() == null) {
                extParams = null;
            } else {
                RealmStats realmExtParams = realmVideoPhoto.getStats();
                extParams = new ExtParams();
                extParams.mWidth = realmExtParams.getLikeCount();
                extParams.mHeight = realmExtParams.getViewCount();
            }
            cosmicVideoPhoto.mExtParams = extParams;
            if (realmVideoPhoto.getImage() != null) {
                RealmAuthor2 realmAuthor = realmVideoPhoto.getImage();
                author = new VideoOriginAuthor();
                author.mId = realmAuthor.getId();
                author.mName = realmAuthor.getName();
                author.mHeadUri = realmAuthor.getHeadUri();
                author.mHeadUrls = RealmConverters.toCdnUrlList(realmAuthor.getHeadUrls());
            }
            cosmicVideoPhoto.mVideoOriginAuthor = author;
            // The two domain lists convert through RealmConverters: domains become video URLs and
            // backup domains become thumbnail URLs.
            cosmicVideoPhoto.mVideoUrls = RealmConverters.toStringList(realmVideoPhoto.getDomains());
            cosmicVideoPhoto.mThumbnailUrls = RealmConverters.toStringList(realmVideoPhoto.getBackupDomains());
            sceneView.mCosmicVideoPhoto = cosmicVideoPhoto;
        }
        return sceneView;
    }
}
