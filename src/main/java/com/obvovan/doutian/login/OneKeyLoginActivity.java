/*
 * Hosts OneKeyLoginFragment full screen and forwards its page name and parameters. onCreate reuses
 * a fragment already in android.R.id.content, as after recreation, and adds a new one built from
 * the intent extras only when none is found, so one instance is kept. finish plays a scale-up and
 * slide-to-bottom transition.
 */
package com.obvovan.doutian.login;

import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

public class OneKeyLoginActivity extends BaseActivity {

    OneKeyLoginFragment loginFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        loginFragment = (OneKeyLoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (loginFragment == null) {
            loginFragment= OneKeyLoginFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment)
                    .commit();
        }
    }


    @Override
    public void finish() {
        super.finish();
        super.overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
    }

    /**
     * The fallback equals the name the fragment returns, so the value does not depend on whether
     * the fragment exists.
     */
    @Override
    public String getPageName() {
        return loginFragment != null ? loginFragment.getPageName() : "ONE_KEY_LOGIN";
    }

    /**
     * Null when there is no fragment, and the fragment itself also returns null.
     */
    @Override
    public Bundle getPageParams() {
        if (loginFragment != null) {
            return loginFragment.getPageParams();
        }
        return null;
    }
}
