/*
 * Turns a search bar's state into visible views and calls on a SearchContract. The flag searching
 * is the central state: startSearch turns it on (on focus or clear), while search and cancelSearch
 * turn it off, and the text watcher forwards edits only while it is on. After each change,
 * updateHistory decides whether the history panel shows. It attaches a SearchHistoryFragment to
 * R.id.history_container once and only refreshes it afterwards. The fragment calls back through
 * SearchHistoryCallback and reads the live text through SearchKeywordProvider. Searched words are
 * stored in SearchHistoryStore under the provider's key.
 */
package com.obvovan.doutian.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.util.DisplayUtils;

/**
 * Search bar with the history of earlier searches below it. Focusing the field starts a search and
 * shows the history while the field is empty; the keyboard's search key or a history entry runs the
 * search; cancel (or Back) leaves search mode. Each step is reported to the SearchContract.
 */
public class SearchLayout extends LinearLayout implements SearchHistoryCallback, SearchKeywordProvider {
  /**
   * These views are filled by ButterKnife.bind in the constructor and are null before that call.
   */
  View mClearView;
  View mCancelView;
  ImageView mSearchView;
  EditText mEditText;
  TextView mCenterHintView;
  View mHistoryLayout;
  View mSearchUserSuggestLayout;
  View mSearchTipsLayout;
  TextView mSearchTipsView;

  /**
   * Never null: it starts as an EmptySearchContract and setSearchListener replaces null with a new
   * one, so no call on it needs a null check.
   */
  private SearchContract searchListener = new EmptySearchContract();
  private SearchHistoryProvider historyProvider;
  private SearchHistoryFragment historyFragment;
  /**
   * True from startSearch until search or cancelSearch; it gates query forwarding and the history
   * panel.
   */
  private boolean searching;
  private boolean needHideCancel;

  /**
   * Names the history list a screen keeps its searches under.
   */
  public interface SearchHistoryProvider {
    String getHistoryKey();
  }

  public SearchLayout(Context context) {
    this(context, null);
  }

  public SearchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    // The layout itself takes the screen's first focus, so search mode starts only when the field
    // is touched.
    setFocusable(true);
    setFocusableInTouchMode(true);
    // Inflation must come first, because ButterKnife.bind looks the views up among the inflated
    // children.
    LayoutInflater.from(context).inflate(R.layout.search_layout, this, true);
    ButterKnife.bind(this, this);
    mEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The centered hint shows only on an idle, empty bar. While searching, each edit is sent
        // on and the history recomputed, which hides the history as soon as a character is typed.
        mClearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        mCenterHintView.setVisibility(s.length() > 0 || searching ? GONE : VISIBLE);
        if (searching) {
          searchListener.onQueryChanged(s.toString());
          updateHistory();
        }
      }
    });
    // Idle with nothing typed, so clear, cancel and history all start hidden.
    mClearView.setVisibility(GONE);
    mCancelView.setVisibility(GONE);
    mHistoryLayout.setVisibility(GONE);
  }

  public final void setSearchHint(String hint) {
    mCenterHintView.setText(hint);
    mEditText.setHint(hint);
  }

  public final void setSearchHistoryFragmentCreator(SearchHistoryProvider provider) {
    historyProvider = provider;
  }

  public final void setSearchListener(SearchContract listener) {
    searchListener = listener == null ? new EmptySearchContract() : listener;
  }

  /**
   * When set, the cancel button is never shown.
   */
  public final void setNeedHideCancel(boolean needHideCancel) {
    this.needHideCancel = needHideCancel;
    if (needHideCancel) {
      mCancelView.setVisibility(GONE);
    }
  }

  /**
   * Back leaves search mode first; returns false when there was nothing to leave.
   */
  public final boolean handleBackPressed() {
    if (searching || mEditText.length() > 0) {
      cancelSearch();
      return true;
    }
    return false;
  }

  void clearText() {
    // The setText fires the watcher, so while searching onQueryChanged("") is reported before
    // onClear. When not searching, startSearch runs and shows the history, because the field is
    // now empty.
    mEditText.setText("");
    searchListener.onClear();
    if (!searching) {
      startSearch();
    }
    mEditText.requestFocus();
    DisplayUtils.showKeyboard(getContext(), mEditText, true);
  }

  void cancelSearch() {
    // The flag is cleared before the text, so the watcher reports no onQueryChanged("") for a
    // cancel, and updateHistory below hides the history.
    searching = false;
    mEditText.setText("");
    mEditText.clearFocus();
    DisplayUtils.showKeyboard(getContext(), mEditText, false);
    mCancelView.setVisibility(GONE);
    mCenterHintView.setVisibility(VISIBLE);
    updateHistory();
    searchListener.onCancel();
  }

  boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only ACTION_DOWN counts for Enter, so the key's up event does not run a second search.
    // Example: IME_ACTION_NEXT with a null event returns false and the editor keeps its default
    // action.
    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
        && event.getAction() == KeyEvent.ACTION_DOWN)) {
      search(mEditText.getText().toString().trim());
      return true;
    }
    return false;
  }

  void onFocusChange(View v, boolean hasFocus) {
    // Regaining focus while already searching does nothing, so onSearchStart fires once per search
    // session.
    if (hasFocus && !searching) {
      startSearch();
    }
  }

  /**
   * Touching the tips panel puts the keyboard away; the touch goes on to the panel.
   */
  boolean onTouch(View v, MotionEvent event) {
    DisplayUtils.showKeyboard(getContext(), mEditText, false);
    return false;
  }

  void onSearchHistoryTipsLayoutClick() {
    // Trimmed text is used, so a field holding only spaces does nothing, because search returns on
    // an empty keyword.
    search(mEditText.getText().toString().trim());
  }

  private void startSearch() {
    searching = true;
    mCenterHintView.setVisibility(GONE);
    if (!needHideCancel) {
      mCancelView.setVisibility(VISIBLE);
    }
    searchListener.onSearchStart();
    updateHistory();
  }

  private void search(String keyword) {
    // An empty keyword changes nothing: nothing is stored, no state changes and no callback is
    // made.
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    if (historyProvider != null) {
      // A word is stored only when a provider names a key.
      SearchHistoryStore.getInstance().addSearchWord(historyProvider.getHistoryKey(), keyword);
    }
    mEditText.clearFocus();
    DisplayUtils.showKeyboard(getContext(), mEditText, false);
    // Clearing the flag before updateHistory hides the history; the field keeps the searched text.
    searching = false;
    updateHistory();
    searchListener.onSearch(keyword);
  }

  /**
   * The history shows while searching with an empty field, for screens that keep one.
   */
  private void updateHistory() {
    // Example: searching with "ab" typed gives false and the panel hides; after clearing to "" it
    // gives true.
    boolean show = searching && mEditText.length() == 0 && historyProvider != null;
    // Only a FragmentActivity can host the fragment. With any other context, historyFragment stays
    // null and the panel is made visible with no list in it.
    if (show && historyFragment == null && getContext() instanceof FragmentActivity) {
      FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
      // A fragment already in the container (for example one restored after recreation) is reused,
      // so a second copy is not added.
      Fragment existing = manager.findFragmentById(R.id.history_container);
      historyFragment = existing instanceof SearchHistoryFragment
          ? (SearchHistoryFragment) existing : new SearchHistoryFragment();
      historyFragment.historyKey = historyProvider.getHistoryKey();
      historyFragment.callback = this;
      historyFragment.keywordProvider = this;
      // The transaction runs only for a new fragment. commitAllowingStateLoss lets it run even
      // after state was saved, at the risk of losing it if that state is restored.
      if (existing != historyFragment) {
        manager.beginTransaction().replace(R.id.history_container, historyFragment).commitAllowingStateLoss();
      }
    } else if (show && historyFragment != null) {
      // Key and callbacks are set only at creation; later calls just rebuild the rows.
      historyFragment.refresh();
    }
    mHistoryLayout.setVisibility(show ? VISIBLE : GONE);
  }

  @Override
  public void onHistoryItemSelected(SearchHistoryData item) {
    // The history is shown only while searching, so this setText reaches the watcher:
    // onQueryChanged gets the word, and the history hides because the field is no longer empty.
    mEditText.setText(item.mSearchWord);
    mEditText.setSelection(mEditText.length());
    search(item.mSearchWord);
  }

  @Override
  public void onHistoryCleared() {
    // Only the panel hides; searching stays true, so the next updateHistory with an empty field
    // shows it again.
    mHistoryLayout.setVisibility(GONE);
  }

  @Override
  public String getKeyword() {
    // The text is not trimmed; the history fragment uses it as a prefix filter.
    return mEditText.getText().toString();
  }
}
