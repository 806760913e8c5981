/*
 * Stand-in for the QQ open SDK: the app's entry to QQ sign-in. login sends an intent for QQ,
 * started for result with request code 11101 (extras "client_id" and "scope"); the activity
 * result goes to onActivityResultData, and UIListenerManager turns it into the listener's callback.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.UIListenerManager;

public class Tencent {

    private static final int REQUEST_LOGIN = 11101;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Returns 0 when the request went out, -1 when nothing could take it. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent request = new Intent("com.tencent.mobileqq.action.LOGIN")
                .putExtra("client_id", token.getAppId())
                .putExtra("scope", scope);
        return UIListenerManager.getInstance().startRequest(activity, request, REQUEST_LOGIN, listener) ? 0 : -1;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return UIListenerManager.getInstance().onActivityResult(requestCode, resultCode, data, listener);
    }
}
