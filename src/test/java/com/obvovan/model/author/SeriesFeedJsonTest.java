/*
 * Parses one feed item with JsonConfig.GSON and checks the plain fields, the nested author and the
 * first scene view besides the CDN urls. urls flattens each CDNUrl list into "domain url" strings,
 * so expected lists are plain strings in domain order.
 */
package com.obvovan.model.author;

import com.obvovan.json.JsonConfig;
import com.obvovan.model.CDNUrl;
import com.obvovan.model.RichTextSceneView;
import com.obvovan.model.SeriesFeed;
import com.obvovan.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A feed item read by the app's Gson: its relative media paths are put on the feed's CDN domains,
 * each url gets a mirror on the other domains, and the author's avatar goes on the image domains.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesFeedJsonTest {

    @Test
    public void feedItemGetsCdnUrls() {
        // The avatar uses these image domains, not the item's cdnDomains; the setting is global,
        // so it must be in place before the parse.
        AppPreferences.setImageCdnDomains(Arrays.asList("img-a.test", "img-b.test"));
        String json = "{\"seriesId\":\"s1\",\"title\":\"春游\",\"likeCount\":5,"
                + "\"cdnDomains\":[\"cdn-a.test\",\"cdn-b.test\"],"
                + "\"coverImage\":\"/cover/1.jpg\","
                + "\"watermark\":\"http://cdn-a.test/wm.png\","
                + "\"bgMusicUrl\":\"/music/1.mp3\","
                + "\"userInfo\":{\"eUserId\":\"u1\",\"userName\":\"小明\",\"headUri\":\"/head/1.jpg\"},"
                + "\"sceneViews\":[{\"sceneType\":2,\"mainText\":\"正文\","
                + "\"picInfo\":{\"richTextPictureUrl\":\"/pic/1.jpg\",\"richTextPictureWidth\":300}}]}";

        // sceneType 2 makes the first scene a RichTextSceneView, as the cast below requires.
        SeriesFeed feed = JsonConfig.GSON.fromJson(json, SeriesFeed.class);

        assertEquals("s1", feed.mSeriesId);
        assertEquals("春游", feed.mTitle);
        assertEquals(5, feed.mLikeCount);
        assertEquals("http://cdn-a.test/cover/1.jpg", feed.mCoverImageUrl);
        assertEquals(Arrays.asList("cdn-a.test http://cdn-a.test/cover/1.jpg",
                "cdn-b.test http://cdn-b.test/cover/1.jpg"), urls(feed.mCoverImageUrls));
        // A url on one of the domains keeps its host, and its mirrors skip that domain.
        assertEquals("http://cdn-a.test/wm.png", feed.mWaterMark);
        assertEquals(Arrays.asList("cdn-b.test http://cdn-b.test/wm.png"), urls(feed.mWaterMarkUrls));
        assertEquals("http://cdn-a.test/music/1.mp3", feed.mBgMusicUrl);
        // Music follows the same rule as the cover: two domains give two entries.
        assertEquals(2, feed.mBgMusicUrls.size());

        assertEquals("u1", feed.mAuthor.mId);
        assertEquals("小明", feed.mAuthor.mName);
        // The avatar path /head/1.jpg goes on img-a.test, with one entry for each image domain.
        assertEquals("http://img-a.test/head/1.jpg", feed.mAuthor.mAvatar);
        assertEquals(Arrays.asList("img-a.test http://img-a.test/head/1.jpg",
                "img-b.test http://img-b.test/head/1.jpg"), urls(feed.mAuthor.mAvatarUrls));

        RichTextSceneView scene = (RichTextSceneView) feed.mSceneViews.get(0);
        assertEquals("正文", scene.mMainText);
        assertEquals(300, scene.mPicInfo.mRichTextPictureWidth);
        assertEquals("http://cdn-a.test/pic/1.jpg", scene.mPicInfo.mRichTextPictureUrl);
        // The scene picture gets cdn-a.test and one entry for each of the two cdn domains, while
        // its width is read as a plain number.
        assertEquals(2, scene.mPicInfo.mRichTextPictureUrls.size());
    }

    /**
     * Turns each CDNUrl into "cdn url", keeping the list's order.
     */
    private static List<String> urls(List<CDNUrl> cdnUrls) {
        List<String> out = new ArrayList<>();
        for (CDNUrl url : cdnUrls) {
            out.add(url.mCdn + " " + url.mUrl);
        }
        return out;
    }
}
