/*
 * Robolectric tests of the disk cache under DoutianApp.cacheDir. The first test fills the cache
 * with a large file, then clears it from the settings screen's clear-cache row while watching that
 * row's size note. The second test opens the cache with no active network and checks that the
 * journal file appears.
 */
package com.obvovan.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void clearingTheCacheInSettingsDeletesTheCachedFiles() throws Exception {
        File cached = new File(DoutianApp.cacheDir, "feed-photo");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // The file is extended to 6 * 1024 * 1024 = 6291456 bytes without writing content,
            // enough for the size note to leave 0MB.
            file.setLength(6 * 1024 * 1024);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.clear_cache_view).findViewById(R.id.note);
        // sizes under 5 MB show as 0MB, and clearing waits for 5 MB
        TestSupport.waitUntil(() -> !"0MB".equals(size.getText().toString()), 10000);

        settings.findViewById(R.id.clear_cache_view).performClick();
        TestSupport.waitUntil(() -> !cached.exists(), 10000);
        // The file is gone before the note is rewritten, so the test idles before reading the
        // note.
        TestSupport.idleFor(1200);
        assertEquals("0MB", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void theDiskCacheOpensWithoutANetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity manager report no network at
        // all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CacheManager.getInstance().clearCache(null);
        // The journal file in the cache directory shows the disk cache was opened even though no
        // network was reported.
        assertTrue(new File(DoutianApp.cacheDir, "journal").exists());
    }
}
