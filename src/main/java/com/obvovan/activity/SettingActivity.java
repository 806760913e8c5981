/*
 * Shows one fragment in the container layout. On first creation the boolean extra picks the about
 * page or the settings page, which gets the intent extras; after recreation the fragment the
 * fragment manager restored is kept. Page name and params come from that fragment.
 */
package com.obvovan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.fragment.AboutUsFragment;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.fragment.SettingFragment;

/**
 * Hosts the settings page, or the about page when started with the "about_us" extra.
 */
public class SettingActivity extends BaseActivity {

    public static final String EXTRA_ABOUT_US = "about_us";

    BaseLogFragment fragment;

    /**
     * This intent carries no extras, so it opens the settings page; the about page needs
     * EXTRA_ABOUT_US set to true.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        Bundle extras = getIntent().getExtras();
        // A restored fragment is reused, because adding another would put a second fragment in the
        // container.
        fragment = (BaseLogFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_ABOUT_US, false)) {
            fragment = AboutUsFragment.newInstance(extras);
        } else {
            fragment = SettingFragment.newInstance(extras);
        }
        // commitAllowingStateLoss still commits after the activity state is saved, but the add is
        // then not in that saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        // Before a fragment is set, the name is empty and the params are null.
        return fragment != null ? fragment.getPageName() : "";
    }

    @Override
    public Bundle getPageParams() {
        return fragment != null ? fragment.getPageParams() : null;
    }
}
