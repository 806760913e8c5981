/*
 * Stand-in for the Weibo SDK: receives the outcome of a Weibo sign-in: the values of the token
 * ("access_token", "uid", "expires_in"), an error, or a cancel.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
