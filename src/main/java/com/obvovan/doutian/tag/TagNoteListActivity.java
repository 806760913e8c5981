/*
 * Hosts a single TagDetailFragment in the content container and takes its page params from that
 * fragment, or null when there is none. TAG_EXTRA names the intent extra the fragment reads the
 * tag from.
 */
package com.obvovan.doutian.tag;

import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

public class TagNoteListActivity extends BaseActivity {

    TagDetailFragment detailFragment;
    public static String TAG_EXTRA = "text_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than stacking a second one on top.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TagDetailFragment) {
            detailFragment = (TagDetailFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        } else {
            detailFragment = TagDetailFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, detailFragment).commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getPageName() {
        if (detailFragment != null) {
        }
        return "TAG_DETAIL";
    }

    @Override
    public Bundle getPageParams() {
        return detailFragment != null ? detailFragment.getPageParams() : null;
    }
}
