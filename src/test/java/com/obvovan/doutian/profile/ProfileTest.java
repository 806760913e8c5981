/*
 * Exercises the me tab, guest profiles, the user list and the avatar change flow against the
 * server that the app's API services reach, with Robolectric native graphics and a
 * MediaStoreProvider registered before each test. Seed data is made through those services while
 * logged in with user, so each follow, like, collection or publish is made by the account logged
 * in last. Tests then call user again with "{}" to log back in as the account under test before
 * opening any screen. Activities the app starts are not launched by themselves, so each test
 * builds the next screen from the intent that next or the shadow recorded, and feeds results back
 * with receiveResult.
 */
package com.obvovan.doutian.profile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.activity.ImageCropActivity;
import com.obvovan.activity.SettingActivity;
import com.obvovan.activity.record.MediaSelectorActivity;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.photo.MessagePickPhotoActivity;
import com.obvovan.stub.media.MediaStoreProvider;
import com.obvovan.util.ListAlertDialog;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers the me tab, guest profiles, the following list and the avatar change flow; the helpers
 * above the tests are shared by them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /** Logs in with this phone and sets the nickname (and more profile fields) on the server. */
    public static String user(String phone, String profileJson) {
        TestSupport.login(phone);
        TestSupport.first(DoutianApp.getAccountApiService().updateProfile(profileJson));
        return "" + DoutianApp.currentUser.getUserId();
    }

    /**
     * Publishes a note as the account logged in now, with this title, attitude "1" and one 30x40
     * image entry that points at the test server's /image/x.
     */
    static void publish(String title) {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("title", RequestBody.create(MediaType.parse("text/plain"), title));
        parts.put("attitude", RequestBody.create(MediaType.parse("text/plain"), "1"));
        parts.put("imageInfoList", RequestBody.create(MediaType.parse("text/plain"),
                "[{\"imageUrl\":\"" + TestSupport.server().getBaseUrl() + "/image/x\",\"width\":30,\"height\":40}]"));
        TestSupport.first(DoutianApp.getUploadService().notePublish(parts).map(new ResponseMapper<>()));
    }

    /**
     * Loads a user's info from the server; the id has to be a number string, as Long.parseLong
     * throws on anything else.
     */
    public static UserInfo info(String userId) {
        return TestSupport.first(DoutianApp.getApiService().getUserInfo(Long.parseLong(userId)).map(new ResponseMapper<>())).mUserInfo;
    }

    public static HomeActivity meTab() throws Exception {
        // Marks the interest choice as made before the home screen is built, then opens tab 3, the
        // me tab, and idles 300 ms.
        AppPrefs.markInterestChosen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.mTabView.clickTab(3);
        TestSupport.idleFor(300);
        return home;
    }

    /** The me tab's page of the home screen. */
    public static View page(HomeActivity home) {
        // Only valid while the me tab is the current one, since it returns whatever fragment the
        // tab view shows.
        return home.mTabView.getCurrentFragment().getView();
    }

    public static String text(Activity activity, int id) {
        // Looks the id up anywhere under the activity's window, dialogs excepted.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Intent next(Activity activity, Class<?> target) {
        // Takes one start off the activity's queue and fails unless it is for target, so calls
        // must follow the order of the clicks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Picks the item with this text in the list dialog shown last. */
    public static void choose(int textRes) {
        // Matches by each dialog item's string resource, not by shown text, and clicks the first
        // match; with no match it fails the test.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ListAlertDialog.DialogItem) list.getAdapter().getItem(i)).resId == textRes) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    /** Whether a shown text view under this view has this text. */
    public static boolean shows(View view, String text) {
        // Searches depth first; a view counts only if isShown, so text inside a hidden parent is
        // never found.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first shown view with this id. */
    static View find(View view, int id) {
        // A hidden view ends the search of its whole subtree, so the first visible match in child
        // order wins.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        // Registered anew before every test, so each avatar test sees only the photo it inserts.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void meTabLoggedOutAsksToLogIn() throws Exception {
        // Logs out first, so the me tab shows its login prompt and hides the gear button.
        DoutianApp.currentUser.logout();
        HomeActivity home = meTab();
        View page = page(home);
        assertTrue(page.findViewById(R.id.login_refresh_text).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.left_btn).getVisibility());
        page.findViewById(R.id.login_refresh_text).performClick();
        // Tapping the prompt has to lead to the login screen.
        TestSupport.loginOffered(home);
    }

    @Test
    public void meTabShowsOwnProfileGearAndGoPublish() throws Exception {
        // The second account then follows the first, which is why the first shows "1" follower
        // after logging back in.
        String me = user("13800000101", "{\"userName\":\"小白\",\"signature\":\"爱吃面\",\"position\":\"北京 东城区\"}");
        user("13800000102", "{\"userName\":\"小黑\"}");
        TestSupport.first(DoutianApp.getApiService().follow(me));
        user("13800000101", "{}");
        HomeActivity home = meTab();
        View page = page(home);
        // The profile loads after the tab opens, so the name is polled before any other field is
        // read.
        TestSupport.waitUntil(() -> "小白".equals(text(page, R.id.name)), 5000);
        assertEquals("爱吃面", text(page, R.id.user_signature));
        assertEquals("北京 东城区", text(page, R.id.location));
        assertEquals("1", text(page, R.id.followers));
        page.findViewById(R.id.left_btn).performClick();
        next(home, SettingActivity.class);
        // This account has no notes, so the empty layout appears; tapping it leads to the photo
        // picker.
        TestSupport.waitUntil(() -> page.findViewById(R.id.profile_empty_layout).isShown(), 5000);
        page.findViewById(R.id.profile_empty_layout).performClick();
        next(home, MessagePickPhotoActivity.class);
    }

    @Test
    public void authorLinkOpensGuestProfileToFollowAndUnfollow() throws Exception {
        // The author publishes one note and creates one collection folder, so the guest profile
        // has something on both pages.
        String author = user("13800000111", "{\"userName\":\"作者\"}");
        publish("作者的笔记");
        TestSupport.first(DoutianApp.getApiService().createCollect("我的收藏", "", 0));
        user("13800000112", "{\"userName\":\"读者\"}");
        AppPrefs.markInterestChosen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 0 is the feed, where the author's note appears with its avatar.
        home.mTabView.clickTab(0);
        View[] avatar = new View[1];
        // find skips hidden views, so this waits for the first shown avatar in the feed and keeps
        // it in the array for the click.
        TestSupport.waitUntil(() -> (avatar[0] = find(home.getWindow().getDecorView(), R.id.avator)) != null, 8000);
        avatar[0].performClick();
        ProfileActivity guest = Robolectric.buildActivity(ProfileActivity.class, next(home, ProfileActivity.class)).setup().get();
        TestSupport.waitUntil(() -> "作者".equals(text(guest, R.id.name)), 5000);
        ((ViewPager) guest.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestSupport.waitUntil(() -> shows(guest.getWindow().getDecorView(), "我的收藏"), 5000);
        assertEquals(1, ((NoteListAdapter) ((RecyclerView) guest.findViewById(R.id.series_recycler_view)).getAdapter()).getNoteCount());
        guest.findViewById(R.id.follow_button_title).performClick();
        TestSupport.waitUntil(() -> "已关注".equals(text(guest, R.id.follow_text)), 5000);
        // After following, the server reports the relation to the author as 1, and after
        // unfollowing as 0.
        assertEquals(1, info(author).mRelation);
        // Tapping an account already followed asks in a dialog, which choose answers with
        // stop_follow.
        guest.findViewById(R.id.follow_button).performClick();
        choose(R.string.stop_follow);
        TestSupport.waitUntil(() -> info(author).mRelation == 0, 5000);
        guest.findViewById(R.id.left_btn).performClick();
        assertTrue(guest.isFinishing());
    }

    @Test
    public void followersOfAProfileThatDidNotLoadStillOpen() throws Exception {
        user("13800000113", "{\"userName\":\"读者\"}");
        // The id belongs to no account seeded here, so the profile cannot load it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra(GuestProfileFragment.userIdParam, "987654");
        ProfileActivity guest = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TestSupport.idleFor(500);
        guest.findViewById(R.id.followers).performClick();
        // The followers list still opens, with the id taken from the screen's intent.
        assertEquals("987654", next(guest, UserListActivity.class).getStringExtra(GuestProfileFragment.userIdParam));
    }

    @Test
    public void followingListFiltersByNameAndRowsFollowAndOpenProfiles() throws Exception {
        // The third account follows the first two, so its me tab counts 2 following.
        String red = user("13800000121", "{\"userName\":\"小红\"}");
        String green = user("13800000122", "{\"userName\":\"小绿\"}");
        user("13800000123", "{\"userName\":\"小蓝\"}");
        TestSupport.first(DoutianApp.getApiService().follow(red));
        TestSupport.first(DoutianApp.getApiService().follow(green));
        HomeActivity home = meTab();
        TestSupport.waitUntil(() -> "2".equals(text(page(home), R.id.following)), 5000);
        page(home).findViewById(R.id.following).performClick();
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, next(home, UserListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.detail_recycler_view);
        TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 5000);
        EditText search = list.findViewById(R.id.editor);
        search.requestFocus();
        search.setText("红");
        // The filter applies as the text is set: only the name containing "红" is left, checked
        // with no wait.
        assertEquals(1, rows.getAdapter().getItemCount());
        // Idles so the filtered row is laid out before getChildAt reads it.
        TestSupport.idleFor(200);
        View row = rows.getChildAt(0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.follow_button).performClick();
        choose(R.string.stop_follow);
        // Unfollowing goes through the dialog; following again at 736 takes a single tap with no
        // dialog.
        TestSupport.waitUntil(() -> "关注".equals(((TextView) row.findViewById(R.id.follow_text)).getText().toString()), 5000);
        assertEquals(0, info(red).mRelation);
        row.findViewById(R.id.follow_button).performClick();
        TestSupport.waitUntil(() -> info(red).mRelation == 1, 5000);
        row.performClick();
        // Tapping the row opens that account's profile with its id.
        assertEquals(red, next(list, ProfileActivity.class).getStringExtra(GuestProfileFragment.userIdParam));
    }

    @Test
    public void likedAndCollectedCountsWhatOthersDidToTheNotes() throws Exception {
        // The author publishes two notes; a reader then likes the first and collects the second
        // into a new folder.
        String author = user("13800000141", "{\"userName\":\"被赞的人\"}");
        publish("第一篇");
        publish("第二篇");
        // Page size 10 is more than the two notes, so one call returns both.
        List<Note> notes = TestSupport.first(DoutianApp.getApiService().getUserNoteList(author, null, 10)
                .map(new ResponseMapper<>())).getItems();
        String reader = user("13800000142", "{\"userName\":\"读者\"}");
        TestSupport.first(DoutianApp.getApiService().like(reader, notes.get(0).getNoteId(), author, 1, 0)
                .map(new ResponseMapper<>()));
        String folder = TestSupport.first(DoutianApp.getApiService().createCollect("喜欢的", "", 0)
                .map(new ResponseMapper<>())).getCollectFolderId();
        TestSupport.first(DoutianApp.getApiService().collect(notes.get(1).getNoteId(), author, folder, 1)
                .map(new ResponseMapper<>()));
        user("13800000141", "{}");
        HomeActivity home = meTab();
        // One like plus one collect gives the liked count of 2 on the author's me tab.
        TestSupport.waitUntil(() -> "2".equals(text(page(home), R.id.liked)), 5000);
    }

    /** Opens the own avatar from the me tab's header and asks to change it from this source. */
    static PreAvatarActivity changeAvatar(int source) throws Exception {
        HomeActivity home = meTab();
        TestSupport.waitUntil(() -> "头像".equals(text(page(home), R.id.name)), 5000);
        page(home).findViewById(R.id.avatar).performClick();
        PreAvatarActivity pre = Robolectric.buildActivity(PreAvatarActivity.class, next(home, PreAvatarActivity.class)).setup().get();
        pre.findViewById(R.id.right_btn).performClick();
        choose(source);
        return pre;
    }

    /** Runs the crop screen that the avatar screen opened, and hands its result back. */
    static void crop(PreAvatarActivity pre) {
        ShadowActivity.IntentForResult request = shadowOf(pre).getNextStartedActivityForResult();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, request.intent).setup().get();
        crop.findViewById(R.id.crop_ok).performClick();
        shadowOf(pre).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Writes a solid size x size JPEG at quality 90 to file, making parent folders first, and
     * returns the same file.
     */
    static File picture(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        String me = user("13800000131", "{\"userName\":\"头像\"}");
        String defaultAvatar = info(me).mHeadUrl;
        ContentValues photo = new ContentValues();
        // One 900 px square photo is put into the media store, so the album grid shows exactly one
        // cell.
        photo.put(MediaStore.MediaColumns.DATA, picture(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera/IMG_1.jpg"), 900).getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, photo);
        PreAvatarActivity pre = changeAvatar(R.string.from_gallery);
        ShadowActivity.IntentForResult album = shadowOf(pre).getNextStartedActivityForResult();
        MediaSelectorActivity selector = Robolectric.buildActivity(MediaSelectorActivity.class, album.intent).setup().get();
        GridView grid = selector.findViewById(R.id.grid);
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1, 5000);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals("image/*", shadowOf(selector).getNextStartedActivity().getType());
        grid.performItemClick(null, 0, 0);
        // The selector's result goes back to the avatar screen, which then starts the crop screen
        // that crop runs.
        shadowOf(pre).receiveResult(album.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        crop(pre);
        // The head URL changes only after the upload ends, hence the wait of up to 10000 ms.
        TestSupport.waitUntil(() -> !info(me).mHeadUrl.equals(defaultAvatar), 10000);
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(info(me).mHeadUrl).openStream());
        // The 900 px input comes back from the server as a 750x750 picture.
        assertEquals(750, uploaded.getWidth());
        assertEquals(750, uploaded.getHeight());
    }

    @Test
    public void tooSmallAvatarFromCameraIsRefused() throws Exception {
        String me = user("13800000132", "{\"userName\":\"头像\"}");
        String defaultAvatar = info(me).mHeadUrl;
        PreAvatarActivity pre = changeAvatar(R.string.from_camera);
        ShadowActivity.IntentForResult camera = shadowOf(pre).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Reads the file path behind the camera's output URI from the media store, then writes a
        // 400 px square there as if a photo had been taken.
        try (Cursor output = pre.getContentResolver().query(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            output.moveToFirst();
            picture(new File(output.getString(0)), 400);
        }
        // The camera's answer carries no data; the avatar screen goes by the output file alone.
        shadowOf(pre).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(pre);
        TestSupport.idleFor(300);
        // 400 px is refused: the size message dialog shows and the head URL on the server stays
        // the same.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pre.getString(R.string.profile_avatar_size_message)));
        assertEquals(defaultAvatar, info(me).mHeadUrl);
    }
}
