/*
 * Hosts a GraftListFragment in the activity's content area and passes it the intent extras. It
 * also answers the BaseActivity page hooks, with a fixed page name and the fragment's params.
 */
package com.obvovan.doutian.graft;

import android.content.Intent;
import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

public class GraftActivity extends BaseActivity {

    GraftListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        Bundle bundle = getIntent().getExtras();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, so it is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            listFragment =GraftListFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, listFragment).commit();
        } else {
            listFragment = (GraftListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return the newest intent, but the existing fragment keeps its
        // original arguments.
        setIntent(intent);
    }

    @Override
    public final String getPageName() {
        if(listFragment != null) {
        }

        return "GRAFT";
    }

    @Override
    public final Bundle getPageParams() {
        // The result is null both without a fragment and with one, since
        // GraftListFragment.getPageParams returns null.
        return listFragment != null ? listFragment.getPageParams() : null;
    }
}
