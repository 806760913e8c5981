/*
 * Runs a Weibo login through the SDK's SsoHandler and stores the returned token, uid and expiry.
 * onCreate starts authorization. The result comes back through onActivityResult into
 * authorizeCallBack, so the listener methods below can run, and each of them ends the activity.
 */
package com.obvovan.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvovan.account.login.WeiboLoginProvider;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博登录: 通过微博客户端授权, 把返回的token存入WeiboLoginProvider后结束.
 * 成功时结果为RESULT_OK; 取消或失败为RESULT_CANCELED, 失败时"exception"带上原因.
 */
public class WeiboSSOActivity extends Activity implements WeiboAuthListener {

    private WeiboLoginProvider provider;
    /**
     * This must live until onActivityResult, which hands the result back to it.
     */
    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = new WeiboLoginProvider(this);
        ssoHandler = new SsoHandler(this, WeiboLoginProvider.createAuthInfo(this));
        ssoHandler.authorize(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Bundle values) {
        provider.saveToken(values.getString("access_token"), values.getString("uid"),
                values.getString("expires_in"));
        // The result follows whether the provider counts as logged in after saving, so an unusable
        // token yields RESULT_CANCELED with no exception extra.
        setResult(provider.isLoggedIn() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // The SDK's own exception goes back under "exception".
        setResult(RESULT_CANCELED, new Intent().putExtra("exception", e));
        finish();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
