/*
 * Round-trips one fully populated RealmSeriesFeed through the default Realm and
 * SeriesFeedConverter, checking that every scalar, the CDN domain and mirror lists and the nested
 * author come back in the plain SeriesFeed. Fields without setters are written by the reflective
 * set helper. list wraps values in an unmanaged RealmList, so copyToRealm stores them with the
 * parent row. Only the row with this test's id is converted.
 */
package com.obvovan.util;

import com.obvovan.realm.RealmStringValue;
import com.obvovan.model.SeriesFeed;
import com.obvovan.model.realm.RealmAuthor;
import com.obvovan.model.realm.RealmCdnUrl;
import com.obvovan.model.realm.RealmSeriesFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.Sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A locally liked series written to the app's Realm and read back as LikeSyncTask reads it:
 * the same query, then SeriesFeedConverter with RealmConverters for its CDN lists and author.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesFeedRealmTest {

    @Test
    public void storedSeriesFeedReadsBack() throws Exception {
        RealmSeriesFeed stored = new RealmSeriesFeed();
        // The stored form has no setters for its id and lists; the store fills them by field.
        set(stored, "seriesId", "s-realm-1");
        // Every field gets a distinct value, so a converter that mixed up any two fields would
        // fail an assert.
        stored.setCreateTime(1000L);
        stored.setUpdateTime(2000L);
        stored.setTitle("春游");
        stored.setTitleColor("#ffffff");
        stored.setCoverImageColor("#123456");
        stored.setCoverImage("http://cdn-a.test/cover.jpg");
        stored.setCoverImageHD("http://cdn-a.test/cover-hd.jpg");
        stored.setCoverBlurImage("http://cdn-a.test/blur.jpg");
        stored.setBgMusicUrl("http://cdn-a.test/music.mp3");
        stored.setWatermark("http://cdn-a.test/wm.png");
        stored.setLikeCount(5);
        stored.setForwardCount(3);
        stored.setViewCount(7);
        stored.setBgMusicVolume(60);
        // The local-like flag is required for the row to match the query below.
        stored.setLocalLike(true);
        stored.setLocalLikeListIndex(1);
        RealmStringValue domain = new RealmStringValue();
        domain.setValue("cdn-b.test");
        set(stored, "cdnDomains", list(domain));
        RealmCdnUrl mirror = new RealmCdnUrl();
        mirror.setUrl("http://cdn-b.test/cover.jpg");
        mirror.setHost("cdn-b.test");
        set(stored, "coverImageUrls", list(mirror));
        RealmAuthor author = new RealmAuthor();
        set(author, "id", "u1");
        author.setName("小明");
        author.setAvatar("http://img-a.test/head.jpg");
        // The author is linked, not copied by hand; copyToRealm stores the whole object graph in
        // one call.
        stored.setAuthor(author);

        Realm realm = Realm.getDefaultInstance();
        // copyToRealm is valid only inside a write transaction.
        realm.beginTransaction();
        realm.copyToRealm(stored);
        realm.commitTransaction();

        SeriesFeed feed = null;
        for (RealmSeriesFeed row : realm.where(RealmSeriesFeed.class).equalTo("mIsLocalLike", Boolean.TRUE)
                .findAllSorted("mLocalLikeListIndex", Sort.DESCENDING)) {
            if ("s-realm-1".equals(row.getSeriesId())) {
                feed = (SeriesFeed) SeriesFeedConverter.INSTANCE.apply(row);
            }
        }
        // The asserts run after the Realm is closed, so they pass only if the converted feed holds
        // no managed Realm objects.
        realm.close();

        assertEquals(1000L, feed.mCreateTime);
        assertEquals(2000L, feed.mUpdateTime);
        assertEquals("春游", feed.mTitle);
        assertEquals("#ffffff", feed.mTitleColor);
        assertEquals("#123456", feed.mCoverImageColor);
        assertEquals("http://cdn-a.test/cover.jpg", feed.mCoverImageUrl);
        assertEquals("http://cdn-a.test/cover-hd.jpg", feed.mCoverImageHDUrl);
        assertEquals("http://cdn-a.test/blur.jpg", feed.mCoverBlurImageUrl);
        assertEquals("http://cdn-a.test/music.mp3", feed.mBgMusicUrl);
        assertEquals("http://cdn-a.test/wm.png", feed.mWaterMark);
        assertEquals(5, feed.mLikeCount);
        assertEquals(3, feed.mForwardCount);
        assertEquals(7, feed.mViewCount);
        assertEquals(60, feed.mBgMusicVolume);
        assertEquals("[cdn-b.test]", feed.mCdnDomains.toString());
        assertEquals("http://cdn-b.test/cover.jpg", feed.mCoverImageUrls.get(0).mUrl);
        assertEquals("cdn-b.test", feed.mCoverImageUrls.get(0).mCdn);
        // Lists the store does not hold come back empty; a missing scene list stays null.
        assertTrue(feed.mCoverBlurImageUrls.isEmpty());
        assertNull(feed.mSceneViews);
        assertEquals("u1", feed.mAuthor.mId);
        assertEquals("小明", feed.mAuthor.mName);
        assertEquals("http://img-a.test/head.jpg", feed.mAuthor.mAvatar);
    }

    @SafeVarargs
    private static <E> RealmList<E> list(E... items) {
        // An unmanaged list, held in memory until copyToRealm stores it with its parent.
        RealmList<E> list = new RealmList<>();
        for (E item : items) {
            list.add(item);
        }
        return list;
    }

    private static void set(Object object, String name, Object value) throws Exception {
        // getDeclaredField searches only the object's own class, so this must receive the
        // unmanaged model instance and not a Realm proxy subclass.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }
}
