/*
 * Hosts SelfIntroductionEditFragment in the activity's content area and reports its page name and
 * parameters. On a fresh start it builds the fragment from the launch intent's extras. After
 * recreation it reuses the fragment that the fragment manager restored, so the editor is not added
 * a second time. createIntent builds a launch intent with no extras.
 */
package com.obvovan.doutian.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

public class UserInfoDetailEditActivity extends BaseActivity {

    SelfIntroductionEditFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        // After recreation the fragment manager has already re-added the fragment, so it is looked
        // up here rather than created again.
        if (savedInstanceState != null) {
            fragment = (SelfIntroductionEditFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
        // Also covers a restore in which no fragment was found under the content id.
        if (fragment == null) {
            fragment = SelfIntroductionEditFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commitAllowingStateLoss();
        }
    }

    public static Intent createIntent(Context c) {
        return new Intent(c, UserInfoDetailEditActivity.class);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public final String getPageName() {
        if (this.fragment != null) {
        }

        // Always the same name, which matches the fragment's own getPageName.
        return "PROFILE_MODIFY";
    }

    @Override
    public final Bundle getPageParams() {
        // Delegates to the fragment, which returns null; the result is also null before the
        // fragment exists.
        return this.fragment != null ? this.fragment.getPageParams() : null;
    }
}
