/*
 * Stand-in for the Weibo SDK: Weibo sign-in through the client. authorize sends an intent for the
 * client (extras "appKey", "redirectUri", "scope"), started for result with request code 32973;
 * the activity passes the result to authorizeCallBack, which calls the listener:
 * - result code other than RESULT_OK: onCancel();
 * - extra "error": onWeiboException with that text;
 * - otherwise: onComplete with the result's extras ("access_token", "uid", "expires_in").
 * When no app takes the intent, the listener gets onWeiboException at once.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private static final int REQUEST_SSO = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent request = new Intent("com.sina.weibo.action.SSO")
                .putExtra("appKey", authInfo.getAppKey())
                .putExtra("redirectUri", authInfo.getRedirectUrl())
                .putExtra("scope", authInfo.getScope());
        try {
            activity.startActivityForResult(request, REQUEST_SSO);
        } catch (ActivityNotFoundException e) {
            this.listener = null;
            listener.onWeiboException(new WeiboException("Weibo client cannot take the sign-in request"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WeiboAuthListener target = listener;
        if (requestCode != REQUEST_SSO || target == null) {
            return;
        }
        listener = null;
        if (resultCode != Activity.RESULT_OK) {
            target.onCancel();
            return;
        }
        Bundle values = data == null ? null : data.getExtras();
        if (values == null) {
            target.onWeiboException(new WeiboException("no sign-in result"));
        } else if (values.getString("error") != null) {
            target.onWeiboException(new WeiboException(values.getString("error")));
        } else {
            target.onComplete(values);
        }
    }
}
