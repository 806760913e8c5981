/*
 * Runs phone login from the home screen's me tab through the login and captcha screens to the new
 * user's profile screen, covering the resend countdown, refusal of a wrong code and of empty or
 * short numbers, saving a profile with an album avatar, token refresh and logout from settings.
 * Every test starts from openMeTab, which builds HomeActivity and selects tab index 3. The static
 * helpers start, next and closes turn intents queued under Robolectric into built activities and
 * end finished ones. SMS codes are read back from the test server through TestSupport, and login
 * state is compared between DoutianApp.currentUser and a CurrentUser built anew from the home
 * context.
 */
package com.obvovan.doutian.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.activity.ImageCropActivity;
import com.obvovan.activity.SettingActivity;
import com.obvovan.doutian.register.LoginEditProfileActivityV2;
import com.obvovan.model.CurrentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login from the me tab, the new user's profile, the session's token refresh and logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginTest {

    ActivityController<HomeActivity> homeScreen;
    HomeActivity home;

    /** The home screen with its me tab chosen, a few seconds after start (taps are debounced). */
    @Before
    public void openMeTab() {
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        // Drops whatever the home screen started on launch, so later getNextStartedActivity calls
        // see only activities that the test's own taps start.
        shadowOf(home).getNextStartedActivity();
        home.mTabView.clickTab(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The activity that {@code from} started last, created and shown. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Failing here, rather than on a later cast, names the wrong screen when a tap opened
        // something else.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** Waits until the screen finishes, then ends it as the system would. */
    static void closes(ActivityController<?> screen) throws Exception {
        // Polls until the activity asks to finish, then runs pause, stop and destroy so its
        // lifecycle callbacks fire as they would on a device.
        TestSupport.waitUntil(screen.get()::isFinishing, 10000);
        screen.pause().stop().destroy();
    }

    /**
     * Joins the text of every visible TextView in the tree, depth first, each followed by '|'; an
     * invisible or gone view hides its whole subtree. A layout with a visible "A" and a hidden "B"
     * gives "A|", which is why tests compare exact strings such as a single entry ending in '|'.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('|');
            }
            // The instanceof check in the loop condition ends the loop at once for a view that is
            // not a group.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    String meTab() {
        // Reads whatever fragment the tab view currently shows, so it reflects the me tab only
        // while tab 3 stays selected.
        return texts(home.mTabView.getCurrentFragment().getView());
    }

    /** The me tab's login button, then the phone item of the platforms dialog that it shows. */
    LoginActivity openLogin() {
        home.findViewById(R.id.login_refresh_text).performClick();
        ViewGroup platforms = TestSupport.loginOffered(home).getView().findViewById(R.id.third_login_layout);
        // With no client package installed in this class, phone login is the only entry;
        // ThirdPartyLoginTest installs packages and sees more.
        assertEquals("手机号登录|", texts(platforms));
        platforms.getChildAt(0).performClick();
        return next(home, LoginActivity.class);
    }

    static LoginCaptchaActivity sendCode(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.phone_num_input_edit)).setText(phone);
        login.findViewById(R.id.login_button).performClick();
        // The code request goes to the server first, so the captcha screen is started only after
        // it answers.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        return next(login, LoginCaptchaActivity.class);
    }

    static void typeCode(Activity captcha, String code) {
        CaptchaInputView input = captcha.findViewById(R.id.captcha_input_view);
        // currentEdit is read again for each character, so every digit goes wherever the view
        // points after the previous entry.
        for (char c : code.toCharArray()) {
            input.currentEdit.setText(String.valueOf(c));
        }
    }

    /** Phone login of a new number through the screens; returns the profile screen it opens. */
    ActivityController<LoginEditProfileActivityV2> loginByPhone(String phone) throws Exception {
        LoginCaptchaActivity captcha = sendCode(openLogin(), phone);
        // Uses the code the server last sent to this number, so the login succeeds and leads to
        // the profile screen.
        typeCode(captcha, TestSupport.server().lastSmsCode(phone));
        TestSupport.waitUntil(captcha::isFinishing, 10000);
        return start(captcha, LoginEditProfileActivityV2.class);
    }

    static void pick(Dialog dialog, String item) {
        ListView list = dialog.findViewById(R.id.alert_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // startsWith because the joined row text ends with '|' and may carry more text after
            // the item label.
            if (texts(row).startsWith(item)) {
                // Passes the row index as both position and id, which is what the dialog's item
                // listener receives.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void phoneLoginWithResentCode() throws Exception {
        LoginActivity login = openLogin();
        assertTrue(texts(login.getWindow().getDecorView()).contains("《用户服务协议》"));
        LoginCaptchaActivity captcha = sendCode(login, "13800000001");
        TextView resend = captcha.findViewById(R.id.resend_captcha_view);
        assertTrue(texts(captcha.findViewById(R.id.title_view)).contains("13800000001"));
        // Twenty seconds in, the resend view is still counting down and disabled; after a resend
        // it restarts at 59 seconds, so 41 more seconds (61 in all) outlast the first count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("\\d+秒后重新发送"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("重新发送", resend.getText().toString());
        String first = TestSupport.server().lastSmsCode("13800000001");
        resend.performClick();
        // A fresh code differing from the first proves the resend really reached the server, and
        // the countdown restarting proves the view reset.
        TestSupport.waitUntil(() -> !first.equals(TestSupport.server().lastSmsCode("13800000001")), 10000);
        TestSupport.waitUntil(() -> !resend.isEnabled() && resend.getText().toString().startsWith("59秒"), 10000);

        typeCode(captcha, TestSupport.server().lastSmsCode("13800000001"));
        TestSupport.waitUntil(captcha::isFinishing, 10000);
        assertTrue(DoutianApp.currentUser.isLogined());
        // Built anew from the home context, so matching id and token show the session was stored,
        // not only held in memory.
        CurrentUser stored = new CurrentUser(home);
        assertEquals(DoutianApp.currentUser.getUserId(), stored.getUserId());
        assertEquals(DoutianApp.currentUser.getToken(), stored.getToken());
        // Successful verification finishes the earlier login screen as well as the captcha screen.
        assertTrue(login.isFinishing());

        // a first login asks for the profile; leaving it, the me tab shows the user
        ActivityController<LoginEditProfileActivityV2> edit = start(captcha, LoginEditProfileActivityV2.class);
        edit.get().findViewById(R.id.close_button).performClick();
        closes(edit);
        // Pausing and resuming home lets the me tab refresh after the profile screen closes.
        homeScreen.pause().resume();
        TestSupport.loginOfferClosed(home);
        TestSupport.waitUntil(() -> meTab().contains("编辑资料"), 10000);
        assertFalse(meTab().contains("登录/注册"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginCaptchaActivity captcha = sendCode(openLogin(), "13800000002");
        String code = TestSupport.server().lastSmsCode("13800000002");
        // Picks a code that cannot be the real one: the real one is six zeros only when ones are
        // typed instead.
        typeCode(captcha, code.equals("000000") ? "111111" : "000000");
        TestSupport.waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(DoutianApp.currentUser.isLogined());
        // A refused code leaves the captcha screen open for another try.
        assertFalse(captcha.isFinishing());
    }

    @Test
    public void emptyOrShortNumberIsRefused() throws Exception {
        LoginActivity login = openLogin();
        EditText phone = login.findViewById(R.id.phone_num_input_edit);
        // The outbox size before the attempts lets the test prove that neither refusal sent an
        // SMS.
        int sent = TestSupport.server().getSmsOutbox().size();
        // The keyboard's go action on an empty field must still be refused with a toast.
        phone.onEditorAction(EditorInfo.IME_ACTION_GO);
        TestSupport.idleFor(200);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("138001");
        // A six-digit number leaves the button disabled, so only the editor action can still try
        // it and be refused.
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        phone.onEditorAction(EditorInfo.IME_ACTION_GO);
        TestSupport.idleFor(200);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(sent, TestSupport.server().getSmsOutbox().size());
    }

    @Test
    public void newUserSavesProfileWithAvatar() throws Exception {
        ActivityController<LoginEditProfileActivityV2> screen = loginByPhone("13800000003");
        LoginEditProfileActivityV2 edit = screen.get();
        String defaultAvatar = DoutianApp.currentUser.getAvatar();
        EditText name = edit.findViewById(R.id.input_edit);
        // Thirteen characters are typed and twelve kept, showing the name field's length limit.
        name.setText("一二三四五六七八九十一二三");
        assertEquals("一二三四五六七八九十一二", name.getText().toString());
        name.setText("小明");

        edit.findViewById(R.id.gender_selector_layout).performClick();
        pick(ShadowDialog.getLatestDialog(), "女");
        assertEquals("女", ((TextView) edit.findViewById(R.id.gender_text)).getText().toString());

        // Runs queued work from the gender dialog before the birthday picker opens.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.input_birthday_layout).performClick();
        // The picker's finish button lives in the window's decor view, not in the activity's
        // content layout.
        edit.getWindow().getDecorView().findViewById(R.id.finish).performClick();
        String birthday = ((TextView) edit.findViewById(R.id.input_birthday_edit)).getText().toString();
        assertTrue(birthday.matches("\\d{4}-\\d{2}-\\d{2}"));

        // avatar: the album gives a picture, the crop screen frames it
        edit.findViewById(R.id.user_avatar_view).performClick();
        pick(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent album = shadowOf(edit).getNextStartedActivity();
        // An 800 by 800 blue PNG in the cache directory serves as the album's picture.
        File picture = new File(edit.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album intent as the system would, handing back the file's URI.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Peeked before next consumes it, because the crop result must later be returned against
        // this same intent.
        Intent cropIntent = shadowOf(edit).peekNextStartedActivity();
        ImageCropActivity crop = next(edit, ImageCropActivity.class);
        crop.findViewById(R.id.crop_ok).performClick();
        // Hands the crop screen's result code and intent back to the profile screen.
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        edit.findViewById(R.id.enter_home_button).performClick();
        closes(screen);
        TestSupport.waitUntil(() -> meTab().contains("小明"), 10000);
        assertEquals("小明", DoutianApp.currentUser.getNickName());
        assertEquals(birthday, DoutianApp.currentUser.getBirthDay());
        // The avatar must now be an image uploaded to the test server and differ from the default
        // assigned at login.
        assertTrue(DoutianApp.currentUser.getAvatar().startsWith(TestSupport.server().getBaseUrl() + "/image/"));
        assertNotEquals(defaultAvatar, DoutianApp.currentUser.getAvatar());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallGoesOn() throws Exception {
        ActivityController<LoginEditProfileActivityV2> screen = loginByPhone("13800000004");
        LoginEditProfileActivityV2 edit = screen.get();
        String token = DoutianApp.currentUser.getSecurityToken();
        // Expires service tokens on the server so the profile save meets an expired token.
        TestSupport.server().expireServiceTokens();
        ((EditText) edit.findViewById(R.id.input_edit)).setText("小红");
        edit.findViewById(R.id.enter_home_button).performClick();
        closes(screen);
        // A new security token shows a refresh happened, and the new name on the me tab shows the
        // interrupted call still went through.
        assertNotEquals(token, DoutianApp.currentUser.getSecurityToken());
        TestSupport.waitUntil(() -> meTab().contains("小红"), 10000);
    }

    @Test
    public void logoutFromSettings() throws Exception {
        ActivityController<LoginEditProfileActivityV2> edit = loginByPhone("13800000005");
        edit.get().findViewById(R.id.close_button).performClick();
        closes(edit);
        TestSupport.waitUntil(() -> meTab().contains("编辑资料"), 10000);
        // The me tab's left button opens settings once the user is logged in.
        home.mTabView.getCurrentFragment().getView().findViewById(R.id.left_btn).performClick();
        SettingActivity settings = next(home, SettingActivity.class);
        settings.findViewById(R.id.logout).performClick();
        // Logout only happens after this item is chosen in the confirmation dialog.
        pick(ShadowDialog.getLatestDialog(), "退出登录");
        TestSupport.waitUntil(settings::isFinishing, 10000);
        assertFalse(DoutianApp.currentUser.isLogined());
        // Both the in-memory user and a newly built stored user must be logged out.
        assertFalse(new CurrentUser(home).isLogined());
        TestSupport.waitUntil(() -> meTab().contains("登录/注册"), 10000);
    }
}
