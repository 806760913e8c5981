/*
 * Robolectric tests that drive the share sheet end to end and check the toast the app shows after
 * each platform answers. openSheet registers the three apps, starts the home screen and shows the
 * sheet for one note. tap then clicks a platform by its label. Each test plays the platform's
 * side: WeChat answers reach the app through WXEntryActivity, Weibo through a proxy activity whose
 * result is passed back to the home screen by request code, and QQ through receiveResult on the
 * intent it was started with. openSheet must run first, because tap and the answer helpers read
 * the home and sheet fields it sets.
 */
package com.obvovan.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.fragment.SharePlatformsFragment;
import com.obvovan.model.SeriesFeed;
import com.obvovan.util.AppPreferences;
import com.obvovan.view.ShareItemView;
import com.obvovan.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Set by openSheet; serves as the context for strings, started activities and SDK deliveries
     * in every helper.
     */
    private HomeActivity home;
    /**
     * Set by openSheet; tap searches its view for the platform rows.
     */
    private SharePlatformsFragment sheet;

    /** Opens the share sheet for a note over the home screen, with WeChat, Weibo and QQ installed. */
    void openSheet() throws Exception {
        // Registers the three packages with Robolectric's package manager before the home screen
        // starts, so any installed-app check made while the sheet is built sees them.
        for (String app : new String[]{"com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.versionName = "8.0.0";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains every activity the home screen started for a result during setup, so the later
        // getNextStartedActivityForResult calls in the Weibo and QQ tests see only what the share
        // started.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // the splash the home screen opened
        }
        SeriesFeed note = new SeriesFeed();
        note.mSeriesId = "n1";
        note.mTitle = "一家咖啡馆";
        note.mCoverImageUrl = TestSupport.server().getBaseUrl() + "/image/none";
        Bundle args = new Bundle();
        // The note must be Serializable for putSerializable; the sheet reads it under the
        // "seriesFeed" key.
        args.putSerializable("seriesFeed", note);
        sheet = new SharePlatformsFragment();
        sheet.setArguments(args);
        sheet.show(home.getSupportFragmentManager(), "share");
        // Runs one second of main-looper time so the fragment transaction commits and the sheet's
        // view exists before tap reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the platform with this name on the sheet. */
    void tap(int name) throws Exception {
        String title = home.getString(name);
        // The platforms sit in two rows, and every child is cast to ShareItemView, so any other
        // child type would throw ClassCastException; matching is by the label shown, not by view
        // id.
        for (ViewGroup row : new ViewGroup[]{sheet.getView().findViewById(R.id.top_share_layout), sheet.getView().findViewById(R.id.bottom_share_layout)}) {
            for (int i = 0; i < row.getChildCount(); i++) {
                ShareItemView item = (ShareItemView) row.getChildAt(i);
                if (title.equals(item.nameView.getText().toString())) {
                    item.performClick();
                    return;
                }
            }
        }
        // No row carried that label, so the test fails and names the missing title.
        throw new AssertionError("no " + title);
    }

    /** WeChat takes the message for this scene and answers with this code. */
    void wechatAnswers(int scene, int errCode) throws Exception {
        // Waits up to ten seconds for a SendMessageToWX request with this scene: 0 for a friend
        // chat, 1 for moments in the tests below. Checking the scene keeps a stale friend request
        // from satisfying the moments wait.
        TestSupport.waitUntil(() -> WXAPIFactory.getLastRequest() instanceof SendMessageToWX.Req
                && ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).scene == scene, 10000);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // The response reaches the app only by starting WXEntryActivity with the intent that
        // deliver builds, as happens when the user returns from WeChat.
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.deliver(home, resp)).setup();
    }

    /**
     * Waits up to five seconds until the latest toast's text equals this string resource.
     */
    void reported(int message) throws Exception {
        TestSupport.waitUntil(() -> home.getString(message).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void wechatFriendAndMoments() throws Exception {
        openSheet();
        tap(R.string.wechat_friend);
        wechatAnswers(0, 0);
        reported(R.string.share_success);
        // Clears the first share's toast so the next check sees only toasts from the moments
        // share.
        ShadowToast.reset();
        tap(R.string.wechat_moments);
        // errCode -3 must end in the error toast, while 0 above ends in success.
        wechatAnswers(1, -3);
        reported(R.string.share_err);
    }

    @Test
    public void cancelledShareReportsNothing() throws Exception {
        openSheet();
        tap(R.string.wechat_friend);
        // errCode -2 must produce neither a toast nor a dialog that is still showing.
        // getLatestDialog assumes the share showed some dialog, which must be dismissed by now.
        wechatAnswers(0, -2);
        TestSupport.idleFor(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboThroughItsProxy() throws Exception {
        openSheet();
        tap(R.string.sina_weibo);
        // A one-element array, because the lambda may set an element but cannot assign to a local
        // variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil(() -> (started[0] = shadowOf(home).getNextStartedActivityForResult()) != null, 5000);
        ActivityController<WeiboShareProxyActivity> proxy = Robolectric.buildActivity(WeiboShareProxyActivity.class, started[0].intent).setup();
        // Setting up the proxy must already have handed a request to the Weibo SDK.
        assertTrue(WeiboShareSDK.getLastRequest() != null);
        // Weibo is in front, then answers; a device does not resume the proxy once it finished.
        proxy.pause();
        // The answer has status 0, which must end in the success toast.
        proxy.get().onNewIntent(WeiboShareSDK.deliverResponse(proxy.get(), 0, null));
        assertTrue(proxy.get().isFinishing());
        // The answer's intent to the proxy matches the request's, so the result goes by request code.
        shadowOf(home).callOnActivityResult(started[0].requestCode, shadowOf(proxy.get()).getResultCode(), shadowOf(proxy.get()).getResultIntent());
        reported(R.string.share_success);
    }

    @Test
    public void qqAndQzone() throws Exception {
        openSheet();
        tap(R.string.qq);
        // A JSON body with ret 0 is QQ's success answer; a null response sends error extras
        // instead.
        answerQq("{\"ret\":0}", 0);
        reported(R.string.share_success);
        ShadowToast.reset();
        tap(R.string.qzone);
        answerQq(null, 1);
        reported(R.string.share_err);
    }

    /** QQ takes the share for this cflag (0 QQ, 1 Qzone) and answers. */
    void answerQq(String response, int cflag) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil(() -> (started[0] = shadowOf(home).getNextStartedActivityForResult()) != null, 5000);
        // cflag tells QQ (0) from Qzone (1); the default of -1 makes a missing extra fail the
        // check.
        assertEquals(cflag, started[0].intent.getIntExtra("cflag", -1));
        Intent answer = new Intent();
        if (response != null) {
            answer.putExtra("key_response", response);
        } else {
            answer.putExtra("key_error_code", -5).putExtra("key_error_msg", "失败");
        }
        // receiveResult matches the started intent and passes RESULT_OK with the answer to the
        // home screen's onActivityResult.
        shadowOf(home).receiveResult(started[0].intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void linkIsCopied() throws Exception {
        openSheet();
        tap(R.string.share_link);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the share URL prefix followed by the series id, for example the
        // prefix plus "n1".
        assertEquals(AppPreferences.getShareUrl() + "n1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        reported(R.string.share_success);
    }
}
