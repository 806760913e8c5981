/*
 * Hosts a CollectDetailFragment built from the launching intent's extras and reports the page name
 * and parameters for logging. On first creation it adds the fragment to android.R.id.content.
 * After recreation it looks up the fragment that the FragmentManager restored, so a second copy is
 * not added.
 */
package com.obvovan.doutian.collect;

import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

public class CollectNoteListActivity extends BaseActivity {
    public static String EXTRA_COLLECT_INFO = "collect_info";
    CollectDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        if (savedInstanceState == null) {
            this.detailFragment = CollectDetailFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, this.detailFragment).commit();
        } else {
            this.detailFragment = (CollectDetailFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public final String getPageName() {
        if (this.detailFragment != null) {
        }
        // The page name is the same whether or not detailFragment is set.
        return "COLLECTION_DETAIL_PAGE";
    }

    @Override
    public final Bundle getPageParams() {
        if (this.detailFragment != null) {
            return this.detailFragment.getPageParams();
        }
        return null;
    }
}
