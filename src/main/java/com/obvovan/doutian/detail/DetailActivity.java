/*
 * Activity reported under the page name NOTE_DETAIL, whose page parameters are the hosted
 * fragment's arguments.
 */
package com.obvovan.doutian.detail;

import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

/**
 * Hosts a DetailFragment in the content container.
 */
public class DetailActivity extends BaseActivity {

    DetailFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        // A fresh start adds a new fragment. After recreation the system restores the fragment, so
        // it is looked up by container id rather than added again, which keeps getPageParams
        // working.
        if (savedInstanceState == null) {
            fragment = DetailFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            fragment = (DetailFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void finish() {
        super.finish();


    }

    @Override
    public final String getPageName() {
        return "NOTE_DETAIL";
    }

    @Override
    public final Bundle getPageParams() {

        // Null when no fragment was created or found.
        return fragment != null ? fragment.getArguments() : null;
    }
}
