/*
 * Stand-in for the QQ open SDK: share to QQ (or, with the "cflag" parameter, to Qzone). The
 * parameters go out as the extras of an intent for QQ, started for result with request code
 * 10103; UIListenerManager turns the result into the listener's callback.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.tauth.IUiListener;

public class QQShare {

    private static final int REQUEST_QQ_SHARE = 10103;

    private final QQToken token;

    public QQShare(QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent request = new Intent("com.tencent.mobileqq.action.SHARE")
                .putExtras(params)
                .putExtra("appid", token.getAppId());
        UIListenerManager.getInstance().startRequest(activity, request, REQUEST_QQ_SHARE, listener);
    }
}
