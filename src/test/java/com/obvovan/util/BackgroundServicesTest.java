/*
 * Robolectric tests for app-wide background work: syncing locally liked authors and series to the
 * server at login, preferences read across processes through a content provider, the device id,
 * connectivity events on EventBus, launcher shortcut detection and photo compression. Each test
 * seeds its input directly, using Realm rows filled partly by reflection, shadowed system services
 * or a fake launcher provider. It then triggers the work and polls with TestSupport.waitUntil
 * before asserting, because the effects arrive asynchronously. signUp creates a second server
 * account, so the logged-in user can follow someone other than itself.
 */
package com.obvovan.util;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.model.realm.RealmAuthor;
import com.obvovan.model.realm.RealmSeriesFeed;
import com.obvovan.model.response.LoginResponse;
import com.velbeno.retrofit.function.ResponseMapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    @Test
    public void locallyLikedAuthorIsFollowedAtLoginAndItsMarkCleared() throws Exception {
        // The author must exist on the server for the follow sent at login to succeed; signUp
        // leaves the app logged out, so the app's user will be a different account.
        long authorId = signUp("13900000161");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmAuthor liked = new RealmAuthor();
        // RealmAuthor has no setter for its id, so reflection writes the private field; queries
        // refer to fields by name, such as "mIsLocalLike".
        Field id = RealmAuthor.class.getDeclaredField("id");
        id.setAccessible(true);
        id.set(liked, String.valueOf(authorId));
        liked.setLocalLike(true);
        // The position and the fan count show which fields the sync resets and which it keeps: the
        // asserts expect the position to become Integer.MAX_VALUE and the count to stay 12.
        liked.setLikedShowPosition(3);
        liked.setFansCount(12);
        realm.copyToRealm(liked);
        realm.commitTransaction();

        // Logging in starts the sync. The wait ends when no author row keeps the local-like flag,
        // or after ten seconds.
        TestSupport.login("13900000162");
        TestSupport.waitUntil(() -> realm.where(RealmAuthor.class).equalTo("mIsLocalLike", Boolean.TRUE).findAll().isEmpty(), 10000);
        RealmAuthor stored = null;
        // Keeps the last author whose string id matches; if no row matches, stored stays null.
        for (RealmAuthor each : realm.where(RealmAuthor.class).findAll()) {
            stored = String.valueOf(authorId).equals(each.getId()) ? each : stored;
        }
        assertEquals(Integer.MAX_VALUE, stored.getLikedShowPosition());
        assertEquals(12, stored.getFansCount());
        // Reads back the logged-in user's follow list from the server; the liked author must be
        // its first entry.
        List<UserInfo> follows = TestSupport.first(DoutianApp.getApiService().getFollowList(20, null, null, 1)
                .map(new ResponseMapper<>())).mUserList;
        assertEquals(String.valueOf(authorId), follows.get(0).mUserId);
    }

    @Test
    public void locallyLikedSeriesIsSentAtLoginAndItsMarkCleared() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmSeriesFeed liked = new RealmSeriesFeed();
        Field id = RealmSeriesFeed.class.getDeclaredField("seriesId");
        id.setAccessible(true);
        id.set(liked, "series-7");
        liked.setLocalLike(true);
        liked.setLocalLikeListIndex(2);
        realm.copyToRealm(liked);
        realm.commitTransaction();

        // login returns the new user's record, whose id keys the server's list of liked series.
        long me = TestSupport.login("13900000163").mUserId;
        TestSupport.waitUntil(() -> realm.where(RealmSeriesFeed.class).equalTo("mIsLocalLike", Boolean.TRUE).findAll().isEmpty(), 10000);
        // The list must hold exactly the one series, so nothing else was sent and nothing was sent
        // twice.
        assertEquals(Collections.singletonList("series-7"), TestSupport.server().likedSeries(me));
    }

    @Test
    public void preferencesWrittenByTheAppReachOtherProcessesThroughTheProvider() throws Exception {
        // Built on the application context, this instance reads only through the provider, as
        // another process would. It waits until the stored web share URL equals the test server's
        // base URL.
        ProviderPreferences otherProcess = new ProviderPreferences(RuntimeEnvironment.getApplication());
        TestSupport.waitUntil(() -> TestSupport.server().getBaseUrl().equals(otherProcess.getString("webShareUrl", null)), 10000);
        // The write also goes the other way: after apply, both the removal and the long value must
        // be visible, both through the provider and through AppPreferences.
        otherProcess.edit().remove("webShareUrl").putLong("FileCacheSize", 42L).apply();
        assertFalse(otherProcess.contains("webShareUrl"));
        assertEquals(42L, AppPreferences.getFileCacheSize());
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        // The asserts expect this field to hold the device id, starting with "ANDROID_", and
        // DeviceIdUtil to return the same value rather than making a new one.
        String deviceId = DoutianApp.unknownChannel;
        assertTrue(deviceId.startsWith("ANDROID_"));
        assertEquals(deviceId, DeviceIdUtil.getDeviceId());
    }

    @Test
    public void networkMonitorReportsWifiAndLostConnection() throws Exception {
        List<Object> events = new ArrayList<>();
        // The subscriber appends in delivery order, so the list records the order of the events.
        NetworkEvents subscriber = new NetworkEvents(events);
        EventBus.getDefault().register(subscriber);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network becomes active before the first broadcast, which must yield
        // WifiConnectedEvent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the broadcast and the event post finish before the network state changes.
        TestSupport.idleFor(100);
        // A null active network stands for no connection; the second broadcast must yield
        // DisconnectedEvent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleFor(100);
        // Unregisters before asserting, so the subscriber stays off the default bus even when an
        // assert fails later.
        EventBus.getDefault().unregister(subscriber);
        // Exactly two events, one for each broadcast, in order.
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof NetworkMonitor.WifiConnectedEvent);
        assertTrue(events.get(1) instanceof NetworkMonitor.DisconnectedEvent);
    }

    @Test
    public void shortcutIsFoundInTheLaunchersFavorites() {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo favorites = new ProviderInfo();
        // The fake launcher exposes a favorites provider under this authority with the launcher's
        // READ_SETTINGS read permission. The check passes only if the app finds this provider and
        // queries /favorites with the app's name as the first selection argument.
        favorites.authority = "launcher.test.settings";
        favorites.packageName = "launcher.test";
        favorites.readPermission = "com.android.launcher.permission.READ_SETTINGS";
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "launcher.test";
        launcher.providers = new ProviderInfo[]{favorites};
        shadowOf(app.getPackageManager()).installPackage(launcher);
        ShadowContentResolver.registerProviderInternal("launcher.test.settings", new LauncherFavorites(app.getString(R.string.app_name)));
        assertTrue(ShortcutChecker.hasLauncherShortcut());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressorFitsALargePhotoIntoTheBox() throws Exception {
        // The home activity supplies the context and both directories; NATIVE graphics mode makes
        // compress and decode work on real pixels.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File photo = new File(home.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2160 by 1080 photo, twice as wide as it is tall.
            Bitmap.createBitmap(2160, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        List<String> results = new ArrayList<>();
        // The box is 1080 by 1920 with a limit of 1024 * 1024 bytes. The asserts expect the photo
        // to come out 1080 by 540: halving it fits the width to the box and keeps the 2:1 shape.
        ImageCompressor.CompressTask task = new ImageCompressor.CompressTask(home, home.getFilesDir(), photo.getPath(), 1080, 1920, 1024 * 1024);
        // Success adds the output path and failure adds null, so the wait below ends on either
        // outcome.
        task.listener = new ImageCompressor.ImageCompressCallback() {
            @Override
            public void onSuccess(String filePath) {
                results.add(filePath);
            }

            @Override
            public void onFailure() {
                results.add(null);
            }
        };
        AppExecutors.executor.execute(task);
        TestSupport.waitUntil(() -> !results.isEmpty(), 10000);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the decoded size, without loading the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(results.get(0), bounds);
        // The compressed file must be written into the directory passed to the task.
        assertEquals(home.getFilesDir().getPath(), new File(results.get(0)).getParent());
        assertEquals(1080, bounds.outWidth);
        assertEquals(540, bounds.outHeight);
    }

    /** Another user, signed up on the server without becoming the app's user; returns the id. */
    private static long signUp(String phone) {
        // Asks the server for a login code for this phone, so lastSmsCode below has one to return.
        TestSupport.first(DoutianApp.getAccountApiService().getCaptcha(61, "+86", phone, null));
        // Logs in through the API service directly. ResponseMapper unwraps the answer and only the
        // user id is kept.
        return TestSupport.first(DoutianApp.getAccountApiService()
                .login(DoutianApp.getApiHost(), phone, "+86", TestSupport.server().lastSmsCode(phone), null)
                .map(new ResponseMapper<LoginResponse>())).mUserId;
    }

    public static final class NetworkEvents {
        private final List<Object> events;

        NetworkEvents(List<Object> events) {
            this.events = events;
        }

        @Subscribe
        public void onWifi(NetworkMonitor.WifiConnectedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onLost(NetworkMonitor.DisconnectedEvent event) {
            events.add(event);
        }
    }

    /** A launcher's favorites, holding one shortcut titled as given. */
    static final class LauncherFavorites extends ContentProvider {
        /**
         * The only shortcut title for which query returns a row.
         */
        private final String title;

        LauncherFavorites(String title) {
            this.title = title;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"title"});
            // Returns a row only for the /favorites path when the first selection argument equals
            // the title; any other lookup gets an empty cursor with the same column. selectionArgs
            // must hold at least one element.
            if (uri.getPath().equals("/favorites") && title.equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{title});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The rest of the provider is inert: it has no type, insert returns null, and delete
            // and update report zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
