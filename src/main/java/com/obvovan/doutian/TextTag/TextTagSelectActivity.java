/*
 * Hosts tag selection: a search bar over a container that switches between a recommend fragment
 * and the search fragment. Both fragments are created in the constructor and kept for the
 * activity's life, and switchFragment hides one and shows or adds the other. The search listener
 * moves to search when a search starts, requests the first page of results through the search
 * fragment's presenter, and on cancel returns to recommendations or closes the screen. A layout
 * listener on the root tracks whether the keyboard is shown.
 */
package com.obvovan.doutian.TextTag;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.presenter.TextTagSearchPresenter;
import com.obvovan.doutian.presenter.TextTagErrorConsumer;
import com.obvovan.doutian.presenter.TextTagResultHandler;
import com.obvovan.doutian.search.EmptySearchContract;
import com.obvovan.doutian.search.SearchContract;
import com.obvovan.doutian.search.SearchLayout;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.DisplayUtils;

public class TextTagSelectActivity extends BaseActivity {
  @BindView(R.id.root)
  RelativeLayout mRootView;
  @BindView(R.id.search_layout)
  SearchLayout mSearchLayout;
  /**
   * Written only by RootLayoutChangeListener.
   */
  boolean keyboardVisible;
  private BaseLogFragment currentFragment;
  private TextTagRecommendFragment recommendFragment;
  private TextTagSearchFragment searchFragment;
  /**
   * 100dp converted to pixels. The bottom edge has to move by more than this to count as the
   * keyboard opening or closing.
   */
  int keyboardHeightThreshold;
  private SearchContract searchListener;

  public TextTagSelectActivity() {
    DoutianApp.getInstance();
    this.keyboardHeightThreshold = DisplayUtils.dpToPx(100.0F);
    this.searchFragment = new TextTagSearchFragment();
    this.recommendFragment = new TextTagRecommendFragment();
    this.searchListener = new EmptySearchContract() {
      @Override
      public final void onSearchStart() {
        // Switching happens only when the search fragment isn't already current.
        if (TextTagSelectActivity.this.currentFragment != TextTagSelectActivity.this.searchFragment) {
          switchFragment(TextTagSelectActivity.this.searchFragment);
        }
      }

      @Override
      public final void onSearch(String paramAnonymousString) {
        TextTagSearchFragment localTextTagSearchFragment = searchFragment;
        TextTagSearchPresenter presenter = localTextTagSearchFragment.presenter;
        Bundle localBundle;
        // A request goes out only while the presenter is idle and hasMore is false. It sets
        // loading and resets to page 1 before subscribing. Results go to TextTagResultHandler and
        // errors to TextTagErrorConsumer.
        if (!presenter.loading) {
          if (!presenter.hasMore) {
            presenter.loading = true;
            presenter.pageIndex = 1;
            DoutianApp.getApiService().searchTextTag(paramAnonymousString).map(new com.velbeno.retrofit.function.ResponseMapper<>()).subscribe(new TextTagResultHandler(presenter, true), new TextTagErrorConsumer(presenter));
          }
        }
        // The adapter is dereferenced directly, so the search fragment's view must already have
        // been created. The query is stored and logged whether or not a request was sent.
        localTextTagSearchFragment.adapter.query = paramAnonymousString;
        localBundle = new Bundle();
        localBundle.putString("query", paramAnonymousString);
        KanasLogger.sendEventWithParams("TAG_SEARCH", localBundle);
        localTextTagSearchFragment.query = paramAnonymousString;
        // This only redraws. The query tag is inserted when the next showTags call reaches
        // setTags.
        localTextTagSearchFragment.adapter.notifyDataSetChanged();
      }

      @Override
      public final void onCancel() {
        // Cancel from recommendations closes the screen, and cancel from search goes back to
        // recommendations.
        if (currentFragment == recommendFragment) {
          TextTagSelectActivity.this.finish();
          return;
        }
        TextTagSelectActivity.this.switchFragment(recommendFragment);
      }

      @Override
      public final void onQueryChanged(String paramAnonymousString) {
      }
    };
  }

  /**
   * With user id 42 the key is "TAG_42_USED_TAG". With no user it is "TAG_USED_TAG".
   * ClearHistoryClickListener clears the history stored under this key.
   */
  public static String getUsedTagKey() {
    if (DoutianApp.currentUser != null) {
      return "TAG_" + DoutianApp.currentUser.getUserId() + "_USED_TAG";
    }
    return "TAG_USED_TAG";
  }

  /**
   * Page name and parameters come from the current fragment, with "TAG" and null used before any
   * fragment is shown.
   */
  @Override
  public final String getPageName() {
    if (currentFragment != null) {
      return currentFragment.getPageName();
    }
    return "TAG";
  }

  @Override
  public final Bundle getPageParams() {
    if (this.currentFragment != null) {
      return this.currentFragment.getPageParams();
    }
    return null;
  }

  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(R.layout.tag_select_activity);
    ButterKnife.bind(this);

    // Recommendations are shown first, which also sets currentFragment before the search listener
    // can run.
    switchFragment(this.recommendFragment);

    mSearchLayout.setSearchHint(getString(R.string.share_tag_search));
    mSearchLayout.setSearchHistoryFragmentCreator(new SearchLayout.SearchHistoryProvider() {
      @Override
      public final String getHistoryKey() {
        // This key belongs to the search layout's own query history, not to TextTagHistoryStore.
        return "share_photo_tag";
      }
    });
    mSearchLayout.setSearchListener(searchListener);

    mRootView.addOnLayoutChangeListener(new RootLayoutChangeListener());
  }

  @Override
  public void onBackPressed() {
    // The search layout gets the back press first, and the activity handles it only when the
    // layout doesn't.
    if (!mSearchLayout.handleBackPressed()) {
      super.onBackPressed();
    }
  }

  private void switchFragment(BaseLogFragment paramBaseLogFragment) {
    if (this.currentFragment != paramBaseLogFragment) {
      // Hides the current fragment. The target is shown if it is added and added to the container
      // otherwise. Switching to the current fragment does nothing.
      FragmentTransaction localq = getSupportFragmentManager().beginTransaction();
      if (this.currentFragment != null) {
        localq.hide(this.currentFragment);
      }
      if (paramBaseLogFragment.isAdded()) {
        localq.show(paramBaseLogFragment);
      } else {
        localq.add(R.id.container_layout_test, paramBaseLogFragment);
      }
      localq.commitAllowingStateLoss();
      // Running pending transactions at once makes the fragment visible before currentFragment
      // points to it.
      getSupportFragmentManager().executePendingTransactions();
      this.currentFragment = paramBaseLogFragment;
    }
  }

  // Tracks whether the soft keyboard is shown from changes of the root view's bottom edge.
  private class RootLayoutChangeListener implements View.OnLayoutChangeListener {
    private RootLayoutChangeListener() {
    }

    @Override
    public void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8) {
      // Arguments are left, top, right, bottom, then the old four values. Only a change with the
      // same width on a visible view with a positive height counts.
      if ((paramInt3 != paramInt7) || (paramView.getHeight() <= 0) || (paramView.getVisibility() != View.VISIBLE)) {
        return;
      }
      // For example, at a density of 3 the threshold is 300px. A bottom edge moving from 1920 to
      // 1100 rises by 820, so the keyboard is marked shown. Moving back from 1100 to 1920 marks it
      // hidden. Each flag change needs the opposite state first.
      if ((keyboardHeightThreshold < paramInt8 - paramInt4) && (!keyboardVisible)) {
        keyboardVisible = true;
        return;
      }
      if ((paramInt4 - paramInt8 > keyboardHeightThreshold) && (keyboardVisible)) {
        keyboardVisible = false;
      }
    }
  }
}
