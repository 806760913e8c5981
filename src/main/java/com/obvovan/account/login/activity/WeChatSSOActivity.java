/*
 * Runs a WeChat login and stores the authorization code it returns. onCreate builds a SendAuth
 * request, registers this activity with WechatShareBase under the request's transaction id, and
 * then sends the request. The answer arrives later through onResult, which stores the code or
 * reports a cancel or failure, then ends the activity.
 */
package com.obvovan.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvovan.R;
import com.obvovan.account.login.ShareException;
import com.obvovan.account.login.WeChatLoginProvider;
import com.obvovan.account.login.authorize.AuthCallback;
import com.obvovan.account.login.authorize.AuthResult;
import com.obvovan.share.WechatShareBase;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录: 向微信请求授权, 把返回的授权码存入WeChatLoginProvider后结束.
 * 微信的应答经WXEntryActivity交给WechatShareBase.onResponse, 再按事务ID回到这里.
 * 成功时结果为RESULT_OK; 取消或失败为RESULT_CANCELED, 失败时"exception"带上原因.
 */
public class WeChatSSOActivity extends Activity implements AuthCallback {

    private WeChatLoginProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = new WeChatLoginProvider(this);
        // 授权码只能换一次登录, 先清掉上次的
        provider.logout();
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "", true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The transaction id is derived from the state, so state "123" gives "auth123".
        req.state = String.valueOf(System.currentTimeMillis());
        req.transaction = "auth" + req.state;
        // The activity is registered before sending, so a reply that arrives quickly can still be
        // matched to it.
        WechatShareBase.registerPending(req.transaction, 0, null, null, this);
        if (!api.registerApp("") || !api.sendReq(req)) {
            // When registering or sending fails, the pending entry is removed so nothing is left
            // waiting for a reply.
            WechatShareBase.unregisterPending(req.transaction);
            finishWithError(getString(R.string.wechat_not_installed));
        }
    }

    @Override
    public void onResult(AuthResult result) {
        // A success flag alone is not enough: the response must also be a SendAuth.Resp with a
        // non-empty code, or it falls through to the cancel or error branches.
        if (result.success && result.response instanceof SendAuth.Resp
                && !TextUtils.isEmpty(((SendAuth.Resp) result.response).code)) {
            provider.saveAuthCode(((SendAuth.Resp) result.response).code);
            setResult(RESULT_OK);
            finish();
        } else if (result.cancelled) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            finishWithError(TextUtils.isEmpty(result.errorMessage)
                    ? getString(R.string.login_failed_prompt) : result.errorMessage);
        }
    }

    private void finishWithError(String message) {
        setResult(RESULT_CANCELED, new Intent().putExtra("exception", new ShareException(message)));
        finish();
    }
}
