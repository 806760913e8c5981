/*
 * Covers sign-in through WeChat, QQ and Weibo and the one-key screen that offers the platform last
 * used. install registers a client package with the shadow package manager, which decides which
 * platforms the login screens list. Each flow starts the platform's SSO activity, feeds it the
 * client's answer, hands its result back to the screen that started it and waits for
 * DoutianApp.currentUser to log in. openMeTab repeats PhoneLoginTest's setup, and next and texts
 * come from that class.
 */
package com.obvovan.doutian.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.account.login.activity.QQSSOActivity;
import com.obvovan.account.login.activity.WeChatSSOActivity;
import com.obvovan.account.login.activity.WeiboSSOActivity;
import com.obvovan.activity.HomeActivity;
import com.obvovan.doutian.register.LoginEditProfileActivityV2;
import com.obvovan.util.AppPreferences;
import com.obvovan.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static com.obvovan.doutian.login.PhoneLoginTest.next;
import static com.obvovan.doutian.login.PhoneLoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logins through WeChat, QQ and Weibo (their SDK stand-ins answer as the clients would), and the
 * one-key login that offers the last platform.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    ActivityController<HomeActivity> homeScreen;
    HomeActivity home;

    @Before
    public void openMeTab() {
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        shadowOf(home).getNextStartedActivity();
        home.mTabView.clickTab(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "8.0.0";
        // Only the package name and a version are set; that is enough for the installed check the
        // login screens make.
        shadowOf(home.getPackageManager()).installPackage(info);
    }

    /** Hands the sign-in screen's result back to the login screen and waits for the session. */
    static void finishSignIn(Activity login, Intent signIn, Activity sso) throws Exception {
        assertTrue(sso.isFinishing());
        // Replays the SSO result onto the screen that started it, as the system would on return.
        shadowOf(login).receiveResult(signIn, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        // The session is created asynchronously after the platform token reaches the server, so
        // this polls.
        TestSupport.waitUntil(() -> DoutianApp.currentUser.isLogined(), 10000);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatLoginFromPhoneScreen() throws Exception {
        install("com.tencent.mm");
        home.findViewById(R.id.login_refresh_text).performClick();
        ViewGroup offered = TestSupport.loginOffered(home).getView().findViewById(R.id.third_login_layout);
        // With WeChat installed, the dialog lists it before phone login; tapping index 1 takes the
        // phone path, and the login screen then lists WeChat alone.
        assertEquals("微信|手机号登录|", texts(offered));
        offered.getChildAt(1).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        ViewGroup platforms = login.findViewById(R.id.third_login_layout);
        assertEquals("微信|", texts(platforms));
        platforms.getChildAt(0).performClick();

        // Peeked first so the same intent can be used when the SSO result is replayed to the login
        // screen.
        Intent signIn = shadowOf(login).peekNextStartedActivity();
        WeChatSSOActivity sso = next(login, WeChatSSOActivity.class);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wechat-code-1";
        // Builds WXEntryActivity from the intent that WXAPIFactory.deliver makes out of the SSO
        // screen and the auth answer, the way the client's callback arrives.
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.deliver(sso, answer)).setup();
        finishSignIn(login, signIn, sso);
        homeScreen.pause().resume();
        TestSupport.loginOfferClosed(home);

        // The platform is saved under its key string, which the one-key screen reads on the next
        // login.
        assertEquals("cosmic_wechat", AppPreferences.getLastThirdPlatform());
        assertTrue(DoutianApp.currentUser.getUserId() > 0);
        // A first third-party login also opens the profile screen from the login screen.
        next(login, LoginEditProfileActivityV2.class);
    }

    @Test
    public void qqLoginFromPlatformsDialog() throws Exception {
        install("com.tencent.mobileqq");
        home.findViewById(R.id.login_refresh_text).performClick();
        ViewGroup platforms = TestSupport.loginOffered(home).getView().findViewById(R.id.third_login_layout);
        assertEquals("QQ|手机号登录|", texts(platforms));
        // Tapping QQ directly in the dialog means the SSO screen is started by home, not by
        // LoginActivity.
        platforms.getChildAt(0).performClick();

        Intent signIn = shadowOf(home).peekNextStartedActivity();
        QQSSOActivity sso = next(home, QQSSOActivity.class);
        Intent toQq = shadowOf(sso).getNextStartedActivity();
        // The QQ client's answer is a JSON string with token, open id and lifetime under the
        // key_response extra.
        shadowOf(sso).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"access_token\":\"qq-token-1\",\"openid\":\"qq-open-1\",\"expires_in\":\"7776000\"}"));
        assertTrue(sso.isFinishing());
        shadowOf(home).receiveResult(signIn, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        TestSupport.waitUntil(() -> DoutianApp.currentUser.isLogined(), 10000);
        TestSupport.loginOfferClosed(home);
        assertEquals("cosmic_qq", AppPreferences.getLastThirdPlatform());
    }

    @Test
    public void platformsDialogClosedBeforeTheSignInAnswersLetsTheLoginFinishQuietly() throws Exception {
        install("com.tencent.mobileqq");
        home.findViewById(R.id.login_refresh_text).performClick();
        DialogFragment dialog = TestSupport.loginOffered(home);
        ((ViewGroup) dialog.getView().findViewById(R.id.third_login_layout)).getChildAt(0).performClick();
        Intent signIn = shadowOf(home).peekNextStartedActivity();
        QQSSOActivity sso = next(home, QQSSOActivity.class);
        shadowOf(sso).receiveResult(shadowOf(sso).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"access_token\":\"qq-token-2\",\"openid\":\"qq-open-2\",\"expires_in\":\"7776000\"}"));
        // Closing the dialog after the SSO answers but before home receives the result is the race
        // this test covers.
        dialog.getView().findViewById(R.id.close_button).performClick();
        TestSupport.loginOfferClosed(home);
        shadowOf(home).receiveResult(signIn, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        TestSupport.waitUntil(() -> DoutianApp.currentUser.isLogined(), 10000);
        TestSupport.idleFor(500);
        // No toast and no further screen: the login completes without anything left to show it on.
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void oneKeyLoginOffersLastPlatform() throws Exception {
        install("com.sina.weibo");
        String avatar = TestSupport.server().getBaseUrl() + "/image/last-avatar";
        // Presetting the last platform and avatar makes the login tap open OneKeyLoginActivity
        // instead of the platforms dialog.
        AppPreferences.setLastThirdPlatform("cosmic_sina");
        AppPreferences.setLastUserHeadUrls(Collections.singletonList(avatar));
        home.findViewById(R.id.login_refresh_text).performClick();
        OneKeyLoginActivity oneKey = next(home, OneKeyLoginActivity.class);
        assertTrue(texts(oneKey.getWindow().getDecorView()).contains("上次使用微博登录"));
        // The avatar view's controller text must contain the stored URL, showing the last avatar
        // is loaded.
        assertTrue(String.valueOf(((com.obvovan.image.KwaiImageView) oneKey.findViewById(R.id.user_avatar_view))
                .getController()).contains(avatar));

        // the other way in is the phone login
        ViewGroup others = oneKey.findViewById(R.id.third_login_layout);
        assertEquals("手机号登录|", texts(others));
        // The phone entry opens LoginActivity; the test then carries on with the one-key screen's
        // own button.
        others.getChildAt(0).performClick();
        next(oneKey, LoginActivity.class);

        oneKey.findViewById(R.id.login_button).performClick();
        Intent signIn = shadowOf(oneKey).peekNextStartedActivity();
        WeiboSSOActivity sso = next(oneKey, WeiboSSOActivity.class);
        Intent toWeibo = shadowOf(sso).getNextStartedActivity();
        // Weibo's answer comes as separate token, uid and lifetime extras rather than JSON.
        shadowOf(sso).receiveResult(toWeibo, Activity.RESULT_OK, new Intent().putExtra("access_token", "weibo-token-1")
                .putExtra("uid", "weibo-uid-1").putExtra("expires_in", "7776000"));
        finishSignIn(oneKey, signIn, sso);
        assertEquals("cosmic_sina", AppPreferences.getLastThirdPlatform());
    }
}
