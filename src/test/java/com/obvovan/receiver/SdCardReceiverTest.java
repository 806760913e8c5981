/*
 * Removes the app cache directory, broadcasts ACTION_MEDIA_MOUNTED for the external storage root
 * and checks that the directory is back. The 100 ms idle lets the receiver run on the main looper
 * before the check.
 */
package com.obvovan.receiver;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.obvovan.DoutianApp;
import com.obvovan.TestSupport;
import com.obvovan.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdCardReceiverTest {

    @Test
    public void mountedStorageGetsTheAppDirectoriesBack() throws Exception {
        FileUtils.deleteRecursively(DoutianApp.cacheDir);
        // The directory itself is deleted as well, so its reappearance is what the test observes.
        DoutianApp.cacheDir.delete();
        assertFalse(DoutianApp.cacheDir.exists());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        TestSupport.idleFor(100);
        assertTrue(DoutianApp.cacheDir.isDirectory());
    }
}
