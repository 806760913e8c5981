/*
 * Hosts a searchable list of one user's followings or followers. onCreate reads the user id and
 * list type from the launch intent, titles the bar by type and places a single UserListFragment in
 * the container. Every search event is routed to that fragment as a keyword: submit, change,
 * cancel and clear all end in setSearchKeyword, and cancel and clear pass an empty string. A
 * layout listener on the root view keeps keyboardVisible current from height changes. Page name
 * and page params for logging come from the fragment.
 */
package com.obvovan.doutian.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.search.EmptySearchContract;
import com.obvovan.doutian.search.SearchContract;
import com.obvovan.doutian.search.SearchLayout;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.DisplayUtils;
import com.obvovan.widget.KwaiActionBar;

public class UserListActivity extends BaseActivity {
    /**
     * Intent key for the list type; 1 titles the page as following and 2 as follower, and onCreate
     * falls back to 1 when the extra is absent.
     */
    public static String EXTRA_LIST_TYPE = "user_list_type";
    boolean keyboardVisible;

    {
        DoutianApp.getInstance();
    }

    /**
     * Minimum change of the root view's bottom edge that counts as the keyboard opening or
     * closing.
     */
    int keyboardThreshold = DisplayUtils.dpToPx(100.0f);
    private BaseLogFragment currentFragment;
    private String guestUserId;
    private int listType;
    /**
     * Created eagerly so the search listener and page logging always have a fragment; onCreate
     * swaps it for the restored one after recreation.
     */
    private UserListFragment listFragment = new UserListFragment();
    @BindView(R.id.root)
    RelativeLayout mRootView;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.title_root)
    public KwaiActionBar mTitleRoot;
    private SearchContract searchListener = new EmptySearchContract() {
        @Override
        public final void onSearch(String searchWord) {
            // Submitting a search filters the list the same way as typing does.
            onQueryChanged(searchWord);
        }

        @Override
        public final void onQueryChanged(String query) {
            if (UserListActivity.this.listFragment != null) {
                UserListActivity.this.listFragment.setSearchKeyword(query);
            }
        }

        @Override
        public final void onCancel() {
            if (UserListActivity.this.listFragment != null) {
                UserListActivity.this.listFragment.setSearchKeyword("");
            }
        }

        @Override
        public final void onClear() {
            if (UserListActivity.this.listFragment != null) {
                UserListActivity.this.listFragment.setSearchKeyword("");
            }
        }
    };

    /**
     * The user id goes under GuestProfileFragment's key, which UserListFragment reads back from
     * this activity's intent.
     */
    public static Intent createIntent(Context context, String userId, int listType) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra(GuestProfileFragment.userIdParam, userId);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_layout);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.listType = intent.getIntExtra(EXTRA_LIST_TYPE, 1);
            this.guestUserId = intent.getStringExtra(GuestProfileFragment.userIdParam);
        }
        // Any list type other than 1 or 2 passes 0 as the title resource.
        this.mTitleRoot.setButtonsAndTitle(R.drawable.back_black_normal_selector, -1, this.listType == 1 ? R.string.following : this.listType == 2 ? R.string.follower : 0).setTitleBold();
        this.mTitleRoot.setLeftClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserListActivity.this.finish();
            }
        });
        this.mSearchLayout.setNeedHideCancel(true);
        // After recreation the fragment manager already holds the old fragment in the container;
        // reusing it keeps a second copy from being added on top.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.container_layout_test) instanceof UserListFragment) {
            this.listFragment = (UserListFragment) getSupportFragmentManager().findFragmentById(R.id.container_layout_test);
        }
        BaseLogFragment fragment = listFragment;
        // Hides the previous fragment if there is one, then shows the target if it is already
        // added or adds it to the container, and records it as current.
        if (this.currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment);
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.container_layout_test, fragment);
            }
            transaction.isAddToBackStackAllowed();
            transaction.commit();
            this.currentFragment = fragment;
        }
        this.mSearchLayout.setSearchHint(getString(R.string.share_location_search));
        this.mSearchLayout.setSearchHistoryFragmentCreator(new SearchLayout.SearchHistoryProvider() {
            @Override
            public final String getHistoryKey() {
                return "share_photo_location";
            }
        });
        this.mSearchLayout.setSearchListener(this.searchListener);
        // Tracks whether the soft keyboard is shown from changes of the root view's height
        this.mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only height changes with an unchanged width on a visible, laid-out root are
                // considered. With a threshold of 300, a bottom moving from 2000 to 1200 shrinks
                // by 800, so a hidden keyboard is marked visible. Moving back from 1200 to 2000
                // grows by 800 and clears the flag. Changes of 300 or less leave the flag as it
                // is.
                if (right == oldRight && v.getHeight() > 0 && v.getVisibility() == View.VISIBLE) {
                    if (UserListActivity.this.keyboardThreshold >= oldBottom - bottom || UserListActivity.this.keyboardVisible) {
                        if (bottom - oldBottom > UserListActivity.this.keyboardThreshold && UserListActivity.this.keyboardVisible) {
                            UserListActivity.this.keyboardVisible = false;
                            return;
                        }
                        return;
                    }
                    UserListActivity.this.keyboardVisible = true;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The search layout gets the back press first; the activity handles it only when
        // handleBackPressed returns false.
        if (!this.mSearchLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public final String getPageName() {
        // Falls back to "UNDEFINE" for the name, and to null params, when no fragment is set.
        return this.listFragment != null ? this.listFragment.getPageName() : "UNDEFINE";
    }

    @Override
    public final Bundle getPageParams() {
        return this.listFragment != null ? this.listFragment.getPageParams() : null;
    }
}
