/*
 * Runs a QQ login through the Tencent SDK and stores the token it returns. onCreate starts the
 * login with this activity as the listener. The SDK's answer comes back through onActivityResult,
 * which hands it to the SDK so that onComplete, onError or onCancel can run, and each of those
 * ends the activity with a result for the caller.
 */
package com.obvovan.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvovan.R;
import com.obvovan.account.login.QqLoginProvider;
import com.obvovan.account.login.ShareException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录: 通过QQ客户端授权, 把返回的access token存入QqLoginProvider后结束.
 * 成功时结果为RESULT_OK; 取消或失败为RESULT_CANCELED, 失败时"exception"带上原因.
 */
public class QQSSOActivity extends Activity implements IUiListener {

    private QqLoginProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = new QqLoginProvider(this);
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // A non-zero return from login counts as failure, unless the activity is already
        // finishing.
        if (tencent.login(this, "get_simple_userinfo", this) != 0 && !isFinishing()) {
            finishWithError(getString(R.string.login_failed_prompt));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This passes the result to the SDK with this activity as the listener, which is how the
        // callbacks below get called.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject is treated as empty, so optString returns empty
        // strings and the token check below fails.
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        String token = json.optString("access_token");
        if (TextUtils.isEmpty(token)) {
            finishWithError(getString(R.string.login_failed_prompt));
            return;
        }
        // openid and expires_in are stored as given, and become empty strings when they are
        // absent.
        provider.saveToken(token, json.optString("openid"), json.optString("expires_in"));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(UiError error) {
        finishWithError(error.errorMessage);
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithError(String message) {
        // The caller finds the failure as a Serializable ShareException under the "exception"
        // extra.
        setResult(RESULT_CANCELED, new Intent().putExtra("exception", new ShareException(message)));
        finish();
    }
}
