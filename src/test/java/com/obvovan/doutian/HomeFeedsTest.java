/*
 * Robolectric tests of the home tab's two pages, Discovery with its channel grids and the follow
 * feed, run against the local test server. Static helpers create users and notes through the API
 * and start HomeActivity past the first-run guide. They reach into the fragment tree by position:
 * the home tab is fragment 0 of the activity, Discovery and the follow feed are its children 0 and
 * 1, and a channel page is the one the Discovery pager currently shows. serverDown redirects the
 * API host through a system property and returns the runnable that restores it, which every
 * offline test here runs in finally.
 */
package com.obvovan.doutian;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.protobuf.log.nano.ClientLog;
import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.doutian.detail.DetailActivity;
import com.obvovan.doutian.follow.FollowNoteFragment;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.profile.NoteListAdapter;
import com.obvovan.doutian.profile.NoteListFragment;
import com.obvovan.doutian.profile.ProfileActivity;
import com.obvovan.event.RouteCache;
import com.obvovan.event.ViewCache;
import com.obvovan.fragment.HomeFragment;
import com.obvovan.model.realm.RealmCategory;
import com.velbeno.retrofit.function.ResponseMapper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's feeds from the started app against the server stand-in: Discovery's channels,
 * a channel's grid, the follow feed and the note cards.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    /** Logs in with this phone and names the user; returns the user id. */
    public static String user(String phone, String name) {
        TestSupport.login(phone);
        // The profile JSON is built by concatenation, so name must not contain a double quote or a
        // backslash.
        TestSupport.first(DoutianApp.getAccountApiService().updateProfile("{\"userName\":\"" + name + "\"}"));
        // String concatenation turns the user id into its text form, whatever numeric type
        // getUserId returns.
        return "" + DoutianApp.currentUser.getUserId();
    }

    /** Publishes a note with one picture as the logged-in user, with a #tag when tag is given. */
    public static void publish(String title, int attitude, String tag) {
        // Every part is sent as text/plain; the picture is one 30 x 40 entry at the test server's
        // /image/x path.
        Map<String, RequestBody> parts = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        parts.put("title", RequestBody.create(text, title));
        parts.put("attitude", RequestBody.create(text, "" + attitude));
        parts.put("imageInfoList", RequestBody.create(text, "[{\"imageUrl\":\"" + TestSupport.server().getBaseUrl()
                + "/image/x\",\"width\":30,\"height\":40}]"));
        // With a tag, the content repeats the title followed by the tag in #tag[话题]# form, and
        // hashTagList names it with type 1; with null, neither part is sent.
        if (tag != null) {
            parts.put("content", RequestBody.create(text, title + " #" + tag + "[话题]#"));
            parts.put("hashTagList", RequestBody.create(text, "[{\"name\":\"" + tag + "\",\"type\":1}]"));
        }
        TestSupport.first(DoutianApp.getUploadService().notePublish(parts).map(new ResponseMapper<>()));
    }

    /** The app started past its first run, on the home tab. */
    public static HomeActivity start() {
        // Marking the interest as chosen keeps the splash from opening the guide, as StartTest
        // checks, and index 0 makes home open on its first tab whatever an earlier test stored.
        AppPrefs.markInterestChosen();
        AppPrefs.setHomeLastIndex(0);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static HomeFragment homeTab(HomeActivity home) {
        // Relies on the home tab being the first fragment in the activity's manager.
        return (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    static DiscoveryFragment discovery(HomeActivity home) {
        return (DiscoveryFragment) homeTab(home).getChildFragmentManager().getFragments().get(0);
    }

    static FollowNoteFragment follow(HomeActivity home) {
        return (FollowNoteFragment) homeTab(home).getChildFragmentManager().getFragments().get(1);
    }

    /** The channel page Discovery shows. */
    static NoteListFragment page(DiscoveryFragment discovery) {
        // Uses the pager's current position, so it returns the channel opened last, or the first
        // channel before any is opened.
        return (NoteListFragment) discovery.presenter.items.get(discovery.mViewpager.getCurrentItem()).fragment;
    }

    static NoteListAdapter grid(NoteListFragment page) {
        return (NoteListAdapter) page.seriesRecyclerView.getAdapter();
    }

    static int notes(NoteListFragment page) {
        // Returns 0 until the page has attached its adapter, so callers can poll it from the start
        // without a null check.
        return grid(page) == null ? 0 : grid(page).getNoteCount();
    }

    static void openChannel(DiscoveryFragment discovery, String name) throws Exception {
        // Waits for more than three channels so the list has arrived before the scan; a name that
        // matches none clicks nothing and raises no error.
        TestSupport.waitUntil(() -> discovery.presenter.items.size() > 3, 10000);
        for (int i = 0; i < discovery.presenter.items.size(); i++) {
            if (name.equals(discovery.presenter.items.get(i).info.mName)) {
                ((CommonNavigator) discovery.mMagicIndicator.getChildAt(0)).getTitleContainer().getChildAt(i).performClick();
            }
        }
    }

    /** A finger pulling the list down and letting go. */
    static void pull(View layout) {
        // All events share the down time t: down at y 10, then 20 moves from y 60 to 1200 in steps
        // of 60, each at t plus its y, then up at 1200 at t + 1300.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    /** Points the app at a port where nothing listens until the returned runnable puts it back. */
    public static Runnable serverDown() {
        // The property is set for the whole process, so every caller must run the returned
        // runnable, as the tests here do in finally.
        System.setProperty("doutian.api.host", "http://127.0.0.1:1");
        return () -> System.setProperty("doutian.api.host", TestSupport.server().getBaseUrl());
    }

    static Intent next() {
        // Takes the next started activity off the application shadow's queue, so each call
        // consumes one intent in the order they were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void discoveryShowsTheChannelsAndKeepsThemForOfflineStarts() throws Exception {
        DiscoveryFragment discovery = discovery(start());
        // Exactly 15 channels are expected; the first and last are checked by name, and the travel
        // channel opened next must land at index 4.
        TestSupport.waitUntil(() -> discovery.presenter.items.size() == 15, 10000);
        assertEquals("推荐", discovery.presenter.items.get(0).info.mName);
        assertEquals("音乐", discovery.presenter.items.get(14).info.mName);
        openChannel(discovery, "旅行");
        assertEquals(4, discovery.mViewpager.getCurrentItem());
        // The channels must also be written to Realm, which the offline start below relies on.
        TestSupport.waitUntil(() -> Realm.getDefaultInstance().where(RealmCategory.class).findAll().size() == 15, 10000);

        Runnable back = serverDown();
        try {
            // With the API host down, a fresh start must still rebuild all 15 channels in the same
            // order.
            DiscoveryFragment offline = discovery(start());
            TestSupport.waitUntil(() -> offline.presenter.items.size() == 15, 10000);
            assertEquals("旅行", offline.presenter.items.get(4).info.mName);
        } finally {
            back.run();
        }
    }

    @Test
    public void rebuiltHomeViewKeepsItsTwoTabsAndShowsDiscovery() throws Exception {
        HomeActivity home = start();
        HomeFragment tab = homeTab(home);
        // Detaching and reattaching destroys and recreates the home tab's view while keeping the
        // fragment, so the checks below run on the rebuilt view.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // The rebuilt tabs get time to settle before they are counted.
        TestSupport.idleFor(300);
        View strip = tab.getView().findViewById(R.id.magic_indicator);
        assertEquals(2, ((CommonNavigator) ((ViewGroup) strip).getChildAt(0)).getTitleContainer().getChildCount());
        ViewPager pager = tab.getView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The Discovery view must be shown and also be a direct child of the rebuilt pager, not of
        // an earlier one.
        assertTrue(discovery(home).getView().isShown() && discovery(home).getView().getParent() == pager);
    }

    @Test
    public void channelGridLoadsMoreAndRefreshes() throws Exception {
        user("13800000601", "影迷");
        // Seven notes give a first page of 5 plus 2 more, so loading the next page can be
        // observed.
        for (int i = 0; i < 7; i++) {
            publish("电影" + i, 1, null);
        }
        DiscoveryFragment discovery = discovery(start());
        openChannel(discovery, "电影");
        NoteListFragment page = page(discovery);
        // a first page of 5 whose end is in view loads the next page by itself
        TestSupport.waitUntil(() -> notes(page) == 5 || notes(page) == 7, 10000);
        assertEquals(2, ((StaggeredGridLayoutManager) page.seriesRecyclerView.getLayoutManager()).getSpanCount());
        RecyclerView list = page.seriesRecyclerView;
        // Each poll scrolls down another 2000 pixels, keeping the end of the list in view until
        // the second page brings the count to 7.
        TestSupport.waitUntil(() -> {
            list.scrollBy(0, 2000);
            return notes(page) == 7;
        }, 10000);

        // An eighth note is published after the grid has loaded, so only a refresh can show it.
        publish("电影新片", 1, null);
        // The list is taken back to the top before the pull gesture.
        list.scrollToPosition(0);
        TestSupport.idleFor(300);
        pull(page.mRefreshLayout);
        // After the refresh the count is 5 or 8, depending on whether the automatic second page
        // has loaded yet, and the newest note must be the first card.
        TestSupport.waitUntil(() -> (notes(page) == 5 || notes(page) == 8) && page.seriesRecyclerView.findViewHolderForAdapterPosition(0) != null
                && text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title).endsWith("电影新片"), 10000);
    }

    @Test
    public void emptyChannelShowsItsEmptyView() throws Exception {
        DiscoveryFragment discovery = discovery(start());
        openChannel(discovery, "数码");
        NoteListFragment page = page(discovery);
        // The empty view must appear with the no-notes text, and the grid count must stay 0.
        TestSupport.waitUntil(() -> page.emptyLayout.getVisibility() == View.VISIBLE, 10000);
        assertEquals("暂时还没有笔记", page.emptyTextView.getText().toString());
        assertEquals(0, notes(page));
    }

    @Test
    public void channelFeedOfflineShowsRetryAndPullLoadsIt() throws Exception {
        user("13800000602", "作者");
        publish("第一篇", 1, null);
        Runnable back = serverDown();
        // Declared outside try so that the page built while offline is reused after the host is
        // restored.
        NoteListFragment page;
        try {
            page = page(discovery(start()));
            TestSupport.waitUntil(() -> page.emptyLayout.getVisibility() == View.VISIBLE, 20000);
            assertEquals("网络出错了，点击刷新", page.emptyTextView.getText().toString());
        } finally {
            back.run();
        }
        // The same page, now with the host restored, must load its one note on a pull and hide the
        // empty view.
        pull(page.mRefreshLayout);
        TestSupport.waitUntil(() -> notes(page) == 1 && page.emptyLayout.getVisibility() == View.GONE, 10000);
    }

    @Test
    public void followFeedAsksForLoginThenFollowsTheSession() throws Exception {
        String author = user("13800000603", "被关注的人");
        publish("关注的笔记", 1, null);
        // Logging out after publishing makes home start with no session, so the follow page shows
        // its login prompt.
        DoutianApp.currentUser.logout();
        HomeActivity home = start();
        View strip = homeTab(home).getView().findViewById(R.id.magic_indicator);
        ((CommonNavigator) ((ViewGroup) strip).getChildAt(0)).getTitleContainer().getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) homeTab(home).getView().findViewById(R.id.viewpager)).getCurrentItem());
        FollowNoteFragment follow = follow(home);
        TestSupport.waitUntil(() -> "登录后查看关注的人的笔记".equals(follow.emptyTextView.getText().toString()), 10000);
        follow.mLoginRefreshText.performClick();
        // Tapping the prompt must offer a login; that offer is dismissed and the login is done
        // through TestSupport instead.
        TestSupport.loginOffered(home).dismiss();

        TestSupport.login("13800000604");
        // RouteCache is posted after the login and again after the follow so the page reloads;
        // here the empty text must change to the no-followed-users message.
        EventBus.getDefault().post(new RouteCache());
        TestSupport.waitUntil(() -> "还没有关注的人".equals(follow.emptyTextView.getText().toString()), 10000);

        // The new user follows the author, whose one note must then fill the feed and hide the
        // empty view.
        TestSupport.first(DoutianApp.getApiService().follow(author).map(new ResponseMapper<>()));
        EventBus.getDefault().post(new RouteCache());
        TestSupport.waitUntil(() -> notes(follow) == 1 && follow.emptyLayout.getVisibility() == View.GONE, 10000);

        DoutianApp.currentUser.logout();
        // After the logout the test posts ViewCache, not RouteCache, and the page must return to
        // its login prompt.
        EventBus.getDefault().post(new ViewCache());
        TestSupport.waitUntil(() -> follow.emptyLayout.getVisibility() == View.VISIBLE
                && "登录后查看关注的人的笔记".equals(follow.emptyTextView.getText().toString()), 10000);
    }

    @Test
    public void followFeedOfflineShowsNetworkError() throws Exception {
        TestSupport.login("13800000605");
        Runnable back = serverDown();
        try {
            // A session exists before start, so the follow page goes to the network instead of
            // showing the login prompt, and the failure must show the refresh button.
            FollowNoteFragment follow = follow(start());
            TestSupport.waitUntil(() -> follow.mRefreshButton.getVisibility() == View.VISIBLE, 20000);
            assertEquals("网络不给力", follow.emptyTextView.getText().toString());
        } finally {
            back.run();
        }
    }

    @Test
    public void noteCardLikesOpensDetailAndAuthorAndLogsWhatWasShown() throws Exception {
        String author = user("13800000606", "卡片作者");
        publish("旅行卡片", 1, null);
        // The card is viewed as a second user, so the like comes from someone other than the
        // author.
        TestSupport.login("13800000607");
        AppPrefs.markInterestChosen();
        AppPrefs.setHomeLastIndex(0);
        // Repeats what start does but keeps the controller, so the activity can be paused at the
        // end.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        DiscoveryFragment discovery = discovery(home.get());
        openChannel(discovery, "旅行");
        NoteListFragment page = page(discovery);
        TestSupport.waitUntil(() -> page.seriesRecyclerView.findViewHolderForAdapterPosition(0) != null
                && notes(page) == 1, 10000);
        View card = page.seriesRecyclerView.findViewHolderForAdapterPosition(0).itemView;

        card.findViewById(R.id.like).performClick();
        TestSupport.waitUntil(() -> "1".equals(text(card, R.id.like)) && card.findViewById(R.id.like).isSelected(), 10000);
        // The like count is also read back from the hot note list through the API, so the click
        // must have reached the server.
        assertEquals(1, TestSupport.first(DoutianApp.getApiService().getHotNoteList("1", null, 10)
                .map(new ResponseMapper<>())).getItems().get(0).getLikeCount());

        card.findViewById(R.id.player).performClick();
        // Each click starts one activity and next consumes its intent, so the three checks see the
        // detail page and then two profile intents, in order.
        assertEquals(DetailActivity.class.getName(), next().getComponent().getClassName());
        card.findViewById(R.id.avator).performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent's extras must carry the author id that user returned.
        assertTrue(profile.getExtras().toString().contains(author));
        card.findViewById(R.id.name).performClick();
        assertEquals(ProfileActivity.class.getName(), next().getComponent().getClassName());

        // Pausing home comes before the wait for a notes event naming the author and a channels
        // event.
        home.pause();
        TestSupport.waitUntil(() -> logged("SHOW_NOTES", author) && logged("SHOW_CHANNELS", "channel_list"), 10000);
    }

    @Test
    public void noteCardShowsTitleAndNameOfAnAuthorWithoutAvatar() throws Exception {
        user("13800000608", "没有头像");
        // Only the name was updated for this user, so the author has no avatar; the note is
        // published with attitude 0.
        publish("无头像的笔记", 0, null);
        DiscoveryFragment discovery = discovery(start());
        openChannel(discovery, "推荐");
        NoteListFragment page = page(discovery);
        TestSupport.waitUntil(() -> page.seriesRecyclerView.findViewHolderForAdapterPosition(0) != null
                && notes(page) == 1, 10000);
        View card = page.seriesRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.title).getVisibility());
        assertEquals("无头像的笔记", text(card, R.id.title));
        assertEquals("没有头像", text(card, R.id.name));
    }

    /** Whether the client logs the server got hold an event with this action whose params hold `text`. */
    static boolean logged(String action, String text) throws Exception {
        // Each batch the server received is parsed as a BatchReportEvent; the first matching event
        // returns true, and none returns false.
        for (byte[] batch : TestSupport.server().getLogBatches()) {
            for (ClientLog.ReportEvent event : ClientLog.BatchReportEvent.parseFrom(batch).event) {
                // Events without a package or a task event are skipped before the action is
                // compared, and the content package must contain the given text.
                if (event.eventPackage != null && event.eventPackage.taskEvent != null
                        && action.equals(event.eventPackage.taskEvent.elementPackage.action)
                        && event.eventPackage.taskEvent.contentPackage.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
