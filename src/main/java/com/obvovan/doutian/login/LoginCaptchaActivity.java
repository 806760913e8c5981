/*
 * Verification-code screen that hosts LoginCaptchaFragment full-screen, passing it the phone
 * number from the intent, and reports its page name and parameters.
 */
package com.obvovan.doutian.login;

import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

/**
 * 登录验证码页
 */
public class LoginCaptchaActivity extends BaseActivity {

    LoginCaptchaFragment captchaFragment;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        if (savedInstanceState == null) {
            // The "phoneNum" extra becomes the fragment's argument; on recreation the restored
            // fragment is reused instead of a new one being added.
            captchaFragment = LoginCaptchaFragment.newInstance(getIntent().getStringExtra("phoneNum"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, captchaFragment).commitAllowingStateLoss();
        } else {
            captchaFragment = (LoginCaptchaFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public String getPageName() {
        if (captchaFragment != null) {
        }
        return "LOGIN_VERIFICATION";
    }

    @Override
    public Bundle getPageParams() {
        return captchaFragment != null ? captchaFragment.getPageParams() : null;
    }
}
