/*
 * Callback for a provider's login activity. Whatever the result code, it asks the provider whether
 * it is now logged in. If so, it continues the server login through the presenter; otherwise it
 * shows retry on an attached view.
 */
package com.obvovan.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.obvovan.account.login.LoginProvider;
import com.obvovan.activity.BaseActivity.ActivityResultCallback;

final class LoginResultListener implements ActivityResultCallback {
    private final LoginPresenter presenter;
    private final LoginProvider loginMethod;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginPresenter loginPresenter = presenter;
        final LoginProvider loginMethod = this.loginMethod;
        if (resultCode == Activity.RESULT_CANCELED && data != null && data.getSerializableExtra("exception") != null) {
            data.getSerializableExtra("exception");
        }
        // The outcome depends on isLoggedIn alone, so even a cancelled result continues if the
        // provider holds a session.
        if (loginMethod.isLoggedIn()) {
            loginPresenter.continueLogin(loginMethod);
        } else {
            if (loginPresenter.view != null) {
                loginPresenter.view.showRetry();
            }
        }
    }

    LoginResultListener(LoginPresenter presenter, LoginProvider loginMethod) {
        this.presenter = presenter;
        this.loginMethod = loginMethod;
    }
}
