/*
 * Shows a location picker made of a search bar over one fragment area, switching between a
 * recommendation list and a search result list. showFragment keeps one fragment visible at a time
 * and records it in currentFragment, which also supplies the page name and parameters. The search
 * bar's callbacks drive the switches: starting a search shows the results, cancelling returns to
 * recommendations or closes the screen, and submitting a query reloads the results. A layout
 * change listener on the root view tracks whether the soft keyboard appears to be open.
 */
package com.obvovan.doutian.location;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.publish.LocationRecommendFragment;
import com.obvovan.doutian.publish.LocationSearchFragment;
import com.obvovan.doutian.search.EmptySearchContract;
import com.obvovan.doutian.search.SearchContract;
import com.obvovan.doutian.search.SearchLayout;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.DisplayUtils;

/**
 * 位置选中
 */
public class LocationActivity extends BaseActivity {

    @BindView(R.id.root)
    RelativeLayout mRootView;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;

    {
        DoutianApp.getAppContext();
    }

    /**
     * A bottom edge that moves by more than 100 dp while the width stays the same is taken as the
     * keyboard opening or closing.
     */
    int keyboardThreshold = DisplayUtils.dpToPx(100.0f);
    boolean keyboardVisible;
    private BaseLogFragment currentFragment;
    private LocationRecommendFragment recommendFragment = new LocationRecommendFragment();
    private LocationSearchFragment searchFragment = new LocationSearchFragment();

    private SearchContract searchListener = new EmptySearchContract() {
        @Override
        public void onSearchStart() {
            // Starting a search while the results are already shown does nothing.
            if (currentFragment != searchFragment) {
                showFragment(searchFragment);
            }
        }

        @Override
        public void onQueryChanged(String query) {

        }

        @Override
        public void onCancel() {
            // Cancel steps back one level: from results to recommendations, and from
            // recommendations out of the activity.
            if (recommendFragment == currentFragment) {
                finish();
            } else {
                showFragment(recommendFragment);
            }
        }

        @Override
        public void onSearch(String query) {
            // The keyword is kept on the fragment, and its presenter reloads the first page for it.
            searchFragment.keyword = query;
            searchFragment.presenter.loadPage(true, query);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        ButterKnife.bind(this);

        // Recommendations are shown first, so currentFragment is set before any search callback or
        // page-name query.
        showFragment(recommendFragment);
        mSearchLayout.setSearchHint(getString(R.string.share_location_search));
        mSearchLayout.setSearchHistoryFragmentCreator(new SearchLayout.SearchHistoryProvider() {
            @Override
            public String getHistoryKey() {
                // Key that SearchLayout uses for this screen's search history.
                return "share_photo_location";
            }
        });
        mSearchLayout.setSearchListener(searchListener);

        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Width changes are ignored so that only vertical resizing counts. For example, if
                // the threshold is 300 px and the bottom falls from 1800 to 1000 px, the 800 px
                // shrink exceeds it and the keyboard is marked visible.
                if (right == oldRight) {
                    int height = v.getHeight();
                    if (height > 0 && v.getVisibility() == View.VISIBLE) {
                        if (keyboardThreshold < oldBottom - bottom) {
                            if (!keyboardVisible) {
                                keyboardVisible = true;
                            }
                        } else if (bottom - oldBottom > keyboardThreshold) {
                            if (keyboardVisible) {
                                keyboardVisible = false;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The search layout handles Back first; the activity closes only when it does not.
        if (!mSearchLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    private void showFragment(BaseLogFragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }

            // A newly added fragment is visible by default, so only one that was added before
            // needs show().
            if (fragment.isAdded()) {//已加入容器则直接显示
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.container_layout_test, fragment);//不存在动态加入容器
            }

            fragmentTransaction.commitAllowingStateLoss();
            // Running the pending transactions immediately completes the switch before the method
            // returns, instead of on a later frame.
            getSupportFragmentManager().executePendingTransactions();
            currentFragment = fragment;
        }
    }

    @Override
    public final String getPageName() {
        // Before any fragment is shown, a fixed page name is used.
        return currentFragment != null ? currentFragment.getPageName() : "POSITION_SELECTION";
    }

    @Override
    public final Bundle getPageParams() {
        return currentFragment != null ? currentFragment.getPageParams() : null;
    }

}
