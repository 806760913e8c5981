package com.obvovan.doutian.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.activity.SettingActivity;
import com.obvovan.doutian.collect.CollectFragment;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.library.TabView;
import com.obvovan.doutian.login.LoginActivity;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.photo.MessagePickPhotoActivity;
import com.obvovan.util.ListAlertDialog;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Logs in with this phone and sets the nickname (and more profile fields) on the server. */
    static String user(String phone, String profileJson) {
        TestSupport.login(phone);
        TestSupport.first(DoutianApp.getAccountApiService().updateProfile(profileJson));
        return "" + DoutianApp.currentUser.getUserId();
    }

    static void publish(String title) {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("title", RequestBody.create(MediaType.parse("text/plain"), title));
        parts.put("attitude", RequestBody.create(MediaType.parse("text/plain"), "1"));
        parts.put("imageInfoList", RequestBody.create(MediaType.parse("text/plain"),
                "[{\"imageUrl\":\"" + TestSupport.server().getBaseUrl() + "/image/x\",\"width\":30,\"height\":40}]"));
        TestSupport.first(DoutianApp.getUploadService().notePublish(parts).map(new ResponseMapper<>()));
    }

    static UserInfo info(String userId) {
        return TestSupport.first(DoutianApp.getApiService().getUserInfo(Long.parseLong(userId)).map(new ResponseMapper<>())).mUserInfo;
    }

    static HomeActivity meTab() throws Exception {
        AppPrefs.markInterestChosen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabView) home.findViewById(R.id.tab_view)).clickTab(3);
        TestSupport.idleFor(300);
        return home;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity, Class<?> target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Picks the item with this text in the list dialog shown last. */
    static void choose(int textRes) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ListAlertDialog.DialogItem) list.getAdapter().getItem(i)).resId == textRes) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    static String dbg(View v) throws Exception {
        java.lang.reflect.Method m = com.obvovan.AppStart.class.getDeclaredMethod("texts", View.class);
        m.setAccessible(true);
        return String.valueOf(m.invoke(null, v));
    }

    @Test
    public void meTabLoggedOutAsksToLogIn() throws Exception {
        HomeActivity home = meTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_refresh_text).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.left_btn).getVisibility());
        home.findViewById(R.id.login_refresh_text).performClick();
        next(home, LoginActivity.class);
    }

    @Test
    public void meTabShowsOwnProfileGearAndGoPublish() throws Exception {
        String me = user("13800000101", "{\"userName\":\"小白\",\"signature\":\"爱吃面\",\"position\":\"北京 东城区\"}");
        user("13800000102", "{\"userName\":\"小黑\"}");
        TestSupport.first(DoutianApp.getApiService().follow(me));
        user("13800000101", "{}");
        HomeActivity home = meTab();
        TestSupport.waitUntil(() -> "小白".equals(text(home, R.id.name)), 5000);
        assertEquals("爱吃面", text(home, R.id.user_signature));
        assertEquals("北京 东城区", text(home, R.id.location));
        assertEquals("1", text(home, R.id.followers));
        home.findViewById(R.id.left_btn).performClick();
        next(home, SettingActivity.class);
        View page = home.mTabView.getCurrentFragment().getView();
        TestSupport.waitUntil(() -> page.findViewById(R.id.profile_empty_layout).isShown(), 5000);
        page.findViewById(R.id.profile_empty_layout).performClick();
        next(home, MessagePickPhotoActivity.class);
    }

    @Test
    public void authorLinkOpensGuestProfileToFollowAndUnfollow() throws Exception {
        String author = user("13800000111", "{\"userName\":\"作者\"}");
        publish("作者的笔记");
        TestSupport.first(DoutianApp.getApiService().createCollect("我的收藏", "", 0));
        user("13800000112", "{\"userName\":\"读者\"}");
        AppPrefs.markInterestChosen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.mTabView.clickTab(0);
        RecyclerView[] feed = new RecyclerView[1];
        TestSupport.idleFor(4000);
        feed[0] = home.mTabView.getCurrentFragment().getView().findViewById(R.id.series_recycler_view);
        System.out.println("HOME " + dbg(home.getWindow().getDecorView()) + " " + feed[0] + " " + (feed[0] != null && feed[0].getAdapter() != null ? feed[0].getAdapter().getItemCount() + " kids " + feed[0].getChildCount() : ""));
        TestSupport.waitUntil(() -> (feed[0] = home.findViewById(R.id.series_recycler_view)) != null
                && feed[0].findViewById(R.id.avator) != null, 8000);
        feed[0].findViewById(R.id.avator).performClick();
        ProfileActivity guest = Robolectric.buildActivity(ProfileActivity.class, next(home, ProfileActivity.class)).setup().get();
        TestSupport.waitUntil(() -> "作者".equals(text(guest, R.id.name)), 5000);
        ViewPager pager = guest.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        TestSupport.idleFor(500);
        System.out.println("GUEST " + dbg(guest.getWindow().getDecorView()));
        guest.findViewById(R.id.follow_button_title).performClick();
        TestSupport.waitUntil(() -> "已关注".equals(text(guest, R.id.follow_text)), 5000);
        assertEquals(1, info(author).mRelation);
        guest.findViewById(R.id.follow_button).performClick();
        choose(R.string.stop_follow);
        TestSupport.waitUntil(() -> info(author).mRelation == 0, 5000);
        guest.findViewById(R.id.left_btn).performClick();
        assertTrue(guest.isFinishing());
    }

    @Test
    public void followingListFiltersByNameAndRowsFollowAndOpenProfiles() throws Exception {
        String red = user("13800000121", "{\"userName\":\"小红\"}");
        String green = user("13800000122", "{\"userName\":\"小绿\"}");
        user("13800000123", "{\"userName\":\"小蓝\"}");
        TestSupport.first(DoutianApp.getApiService().follow(red));
        TestSupport.first(DoutianApp.getApiService().follow(green));
        HomeActivity home = meTab();
        TestSupport.waitUntil(() -> "2".equals(text(home, R.id.following)), 5000);
        home.findViewById(R.id.following).performClick();
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, next(home, UserListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.detail_recycler_view);
        TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 5000);
        EditText search = list.findViewById(R.id.editor);
        search.requestFocus();
        search.setText("红");
        assertEquals(1, rows.getAdapter().getItemCount());
        TestSupport.idleFor(200);
        View row = rows.getChildAt(0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.follow_button).performClick();
        choose(R.string.stop_follow);
        TestSupport.waitUntil(() -> "关注".equals(((TextView) row.findViewById(R.id.follow_text)).getText().toString()), 5000);
        assertEquals(0, info(red).mRelation);
        row.findViewById(R.id.follow_button).performClick();
        TestSupport.waitUntil(() -> info(red).mRelation == 1, 5000);
        row.performClick();
        assertEquals(red, next(list, ProfileActivity.class).getStringExtra(GuestProfileFragment.userIdParam));
    }
}
