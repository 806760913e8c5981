/*
 * Login screen that hosts LoginFragment full-screen and exposes its page name and parameters for
 * page logging.
 */
package com.obvovan.doutian.login;

import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    LoginFragment loginFragment;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // A first launch builds the fragment from the intent extras; after recreation the fragment
        // manager has restored it, so it is looked up rather than added again.
        if (savedInstanceState == null) {
            loginFragment = LoginFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment).commitAllowingStateLoss();
        } else {
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition uses these animations.
        overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
    }

    @Override
    public String getPageName() {
        if (loginFragment != null) {
        }
        return "LOGIN";
    }

    @Override
    public Bundle getPageParams() {
        // Page parameters come from the fragment and are null before it exists.
        return loginFragment != null ? loginFragment.getPageParams() : null;
    }
}
