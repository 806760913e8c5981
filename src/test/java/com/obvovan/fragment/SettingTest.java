/*
 * Tests the settings screen and its about page, reached from the me tab. settings logs a user in,
 * opens the me tab into the static home and builds SettingActivity from the intent its left button
 * started; home stays available so a test can watch the me page after settings closes. Rows are
 * read through their name and note children, and names also asserts that no row name is white. The
 * tests cover clearing a 6 MB cache file and the rows' targets, logout with a later login, and the
 * host dialog behind five logo taps, whose changes are undone in a finally block.
 */
package com.obvovan.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.activity.SettingActivity;
import com.obvovan.network.HostConfig;
import com.obvovan.event.RouteCache;
import com.obvovan.doutian.graft.GraftActivity;
import com.obvovan.doutian.profile.ProfileTest;
import com.obvovan.retrofit.tools.Urls;
import com.obvovan.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static com.obvovan.doutian.profile.ProfileTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Opens the settings from the me tab's gear. */
    static HomeActivity home;

    /**
     * Logs in with a profile named 设置, opens the me tab into home, taps left_btn on its page and
     * sets up the SettingActivity that tap started.
     */
    static SettingActivity settings(String phone) throws Exception {
        ProfileTest.user(phone, "{\"userName\":\"设置\"}");
        home = ProfileTest.meTab();
        ProfileTest.page(home).findViewById(R.id.left_btn).performClick();
        return Robolectric.buildActivity(SettingActivity.class, next(home, SettingActivity.class)).setup().get();
    }

    /**
     * Reads the note text inside a settings row, such as the cache size shown on the clear-cache
     * row.
     */
    static String note(SettingActivity activity, int item) {
        return ((TextView) activity.findViewById(item).findViewById(R.id.note)).getText().toString();
    }

    /** The rows' names, each in a colour that shows on the light page (not white). */
    static String names(android.app.Activity activity, int... items) {
        StringBuilder out = new StringBuilder();
        for (int item : items) {
            TextView name = activity.findViewById(item).findViewById(R.id.name);
            assertNotEquals(Color.WHITE, name.getCurrentTextColor());
            // Each name is followed by '|', so five rows give five separators, the last one
            // trailing.
            out.append(name.getText()).append('|');
        }
        return out.toString();
    }

    static void click(View view) throws Exception {
        view.performClick();
        TestSupport.idleFor(50);
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenTheirPages() throws Exception {
        // setLength grows the file to 6 * 1024 * 1024 = 6291456 bytes without writing content,
        // enough to put the cache size in the MB range.
        File cached = new File(DoutianApp.cacheDir, "cached-file");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(6 * 1024 * 1024);
        }
        SettingActivity settings = settings("13800000301");
        assertEquals("清除缓存|草稿箱|意见反馈|关于我们|退出登录|", names(settings, R.id.clear_cache_view, R.id.graft,
                R.id.feedback, R.id.about_us, R.id.logout));
        // The size shows up only after some delay, so the test waits for a note matching 5 or 6, a
        // dot, digits and MB.
        TestSupport.waitUntil(() -> note(settings, R.id.clear_cache_view).matches("[56]\\.\\d+MB"), 5000);
        // Tapping the row clears the cache: the note turns to 0MB, the clear_cache_done toast
        // shows and the file is gone.
        click(settings.findViewById(R.id.clear_cache_view));
        TestSupport.waitUntil(() -> "0MB".equals(note(settings, R.id.clear_cache_view)), 5000);
        assertEquals(settings.getString(R.string.clear_cache_done), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        click(settings.findViewById(R.id.graft));
        next(settings, GraftActivity.class);
        click(settings.findViewById(R.id.about_us));
        // About us reopens SettingActivity itself, with EXTRA_ABOUT_US set to true.
        assertTrue(next(settings, SettingActivity.class).getBooleanExtra(SettingActivity.EXTRA_ABOUT_US, false));
        click(settings.findViewById(R.id.feedback));
        assertEquals(Urls.URL_WEB_FEED_BACK, next(settings, WebViewActivity.class).getStringExtra("web_url"));
        // left_btn finishes the settings activity.
        click(settings.findViewById(R.id.left_btn));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logoutAsksFirstAndALoginBackShowsTheMeTabAgain() throws Exception {
        SettingActivity settings = settings("13800000302");
        // The me page is taken from home before logout so it can still be checked after settings
        // finishes.
        View me = ProfileTest.page(home);
        click(settings.findViewById(R.id.logout));
        // choose confirms the logout question with the ok_for_logout button.
        ProfileTest.choose(R.string.ok_for_logout);
        TestSupport.waitUntil(settings::isFinishing, 5000);
        assertFalse(DoutianApp.currentUser.isLogined());
        // With nobody logged in, the me page shows the 登录/注册 entry.
        TestSupport.waitUntil(() -> ProfileTest.shows(me, "登录/注册"), 5000);

        // back in as a returning user, as the login screens do it
        TestSupport.login("13800000302");
        // The RouteCache event is posted by hand after TestSupport.login, and the wait below
        // expects the me page to show 去发布 in response.
        EventBus.getDefault().post(new RouteCache());
        TestSupport.waitUntil(() -> ProfileTest.shows(me, "去发布"), 5000);
        // The extra 500 ms lets late work run, so a network error or the collect login tip would
        // be on screen for the checks below.
        TestSupport.idleFor(500);
        assertFalse(ProfileTest.shows(me, home.getString(R.string.net_error_refresh)));
        assertFalse(ProfileTest.shows(me, home.getString(R.string.collect_login_tip)));
    }

    /**
     * Selects a spinner entry and idles 100 ms so the selection listener runs before the next step
     * reads its effect.
     */
    static void selectAndWait(Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        TestSupport.idleFor(100);
    }

    @Test
    public void aboutShowsVersionPagesAndHostConfig() throws Exception {
        SettingActivity settings = settings("13800000303");
        click(settings.findViewById(R.id.about_us));
        SettingActivity about = Robolectric.buildActivity(SettingActivity.class, next(settings, SettingActivity.class)).setup().get();
        // The version row shows cosmic_version formatted with 1.0.0.
        assertEquals(about.getString(R.string.cosmic_version, "1.0.0"), ((TextView) about.findViewById(R.id.version_view)).getText().toString());
        assertEquals("检查更新|社区规范|用户协议|隐私政策|", names(about, R.id.check_upgrade_view,
                R.id.aboutme_community_norms, R.id.aboutme_protocol, R.id.aboutme_privacy_policy));
        click(about.findViewById(R.id.aboutme_community_norms));
        assertEquals(Urls.URL_WEB_GUIDELINE, next(about, WebViewActivity.class).getStringExtra("web_url"));
        click(about.findViewById(R.id.aboutme_protocol));
        assertEquals(Urls.URL_WEB_SERVICE_PROTOCOL, next(about, WebViewActivity.class).getStringExtra("web_url"));
        click(about.findViewById(R.id.aboutme_privacy_policy));
        assertEquals(Urls.URL_WEB_PRIVATE_POLICY, next(about, WebViewActivity.class).getStringExtra("web_url"));

        // Five taps on the logo open the host dialog; the 400 ms idle lets it show.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.about_us_logo).performClick();
        }
        TestSupport.idleFor(400);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The form is the first Spinner's parent: child 0 picks the API host, child 1 holds the
        // host text and child 2 picks the login idc.
        ViewGroup form = (ViewGroup) ((Spinner) find(dialog.getWindow().getDecorView(), Spinner.class)).getParent();
        try {
            // Choosing entry 1 in the first spinner fills the text field with apiHosts entry 1;
            // the positive button saves that host together with amidHosts entry 1 from the second
            // spinner.
            selectAndWait((Spinner) form.getChildAt(0), 1);
            selectAndWait((Spinner) form.getChildAt(2), 1);
            assertEquals(HostConfig.apiHosts.get(1), ((EditText) form.getChildAt(1)).getText().toString());
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(HostConfig.apiHosts.get(1), HostConfig.getApiHost());
            assertEquals(HostConfig.amidHosts.get(1), HostConfig.getLoginIdc());
        } finally {
            // The finally block puts back the test server's URL as API host and an empty login
            // idc, then calls resetServices, so later tests keep their server even when an
            // assertion fails.
            HostConfig.saveApiHost(TestSupport.server().getBaseUrl());
            HostConfig.saveLoginIdc("");
            DoutianApp.resetServices();
        }
    }

    /**
     * Depth-first search returning the first view that is an instance of type, checking each view
     * before its children; null when there is none.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
