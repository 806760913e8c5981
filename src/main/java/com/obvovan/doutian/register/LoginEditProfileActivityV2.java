/*
 * Activity that hosts LoginEditProfileFragment in its container and plays a scale-up and
 * slide-out-to-bottom animation when it finishes.
 */
package com.obvovan.doutian.register;

import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

public class LoginEditProfileActivityV2 extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.container_activity);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing fragment, so adding it again would duplicate it.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, LoginEditProfileFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        super.overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final String getPageName() {
        return null;
    }
}
