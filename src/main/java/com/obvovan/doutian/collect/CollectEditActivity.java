/*
 * Hosts the collection edit screen. newIntent packs the CollectInfo to edit into an extra, and
 * onCreate places a CollectEditFragment built from all intent extras into the content area. Page
 * name and parameters come from that fragment, with fixed fallbacks while it is absent.
 */
package com.obvovan.doutian.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.model.CollectInfo;

public class CollectEditActivity extends BaseActivity {
    CollectEditFragment editFragment;

    public static Intent newIntent(Context context, CollectInfo info) {
        Intent intent = new Intent(context, CollectEditActivity.class);
        // Uses the same extra key that CollectDetailFragment reads back from the edit result.
        intent.putExtra(CollectNoteListActivity.EXTRA_COLLECT_INFO, info);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        // The fragment is added only on a fresh start. After a restore the fragment manager has
        // already recreated it, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            editFragment = CollectEditFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, editFragment)
                    .commit();
        } else {
            // Looks the restored fragment up by its container id so the page-name delegation still
            // works after recreation.
            editFragment = (CollectEditFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
    }

    @Override
    public final String getPageName() {
        // Until the fragment is attached, a fixed page name is reported and the page params are
        // null.
        if(editFragment != null){
            return editFragment.getPageName();
        }
        return "COLLECTION_EDIT";
    }

    @Override
    public final Bundle getPageParams() {
        if(editFragment != null){
            return editFragment.getPageParams();
        }
        return null;
    }
}
