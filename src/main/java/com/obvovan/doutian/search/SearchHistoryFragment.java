package com.obvovan.doutian.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.fragment.BaseLogFragment;

import java.util.List;

/**
 * Lists the words searched before under one history key, most relevant first. Tapping a word hands
 * it to the callback; the clear button forgets them all.
 */
public class SearchHistoryFragment extends BaseLogFragment {
  String historyKey;
  SearchHistoryCallback callback;
  SearchKeywordProvider keywordProvider;
  private LinearLayout listView;
  private View clearView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.search_history_fragment, container, false);
    // Touches on the history stay here and do not reach the screen behind it.
    root.setOnTouchListener(HistoryTouchListener.INSTANCE);
    listView = (LinearLayout) root.findViewById(R.id.search_history_list);
    clearView = root.findViewById(R.id.search_history_clear);
    clearView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (historyKey != null) {
          SearchHistoryStore.getInstance().clearHistory(historyKey);
        }
        refresh();
        if (callback != null) {
          callback.onHistoryCleared();
        }
      }
    });
    refresh();
    return root;
  }

  /**
   * Rebuilds the rows; words that do not start with the current keyword are left out.
   */
  final void refresh() {
    if (listView == null) {
      return;
    }
    listView.removeAllViews();
    List<SearchHistoryData> history = historyKey == null ? null
        : SearchHistoryStore.getInstance().getHistory(historyKey);
    String keyword = keywordProvider == null ? "" : keywordProvider.getKeyword();
    LayoutInflater inflater = LayoutInflater.from(listView.getContext());
    if (history != null) {
      for (final SearchHistoryData data : history) {
        if (TextUtils.isEmpty(data.mSearchWord)
            || (!TextUtils.isEmpty(keyword) && !data.mSearchWord.startsWith(keyword))) {
          continue;
        }
        TextView row = (TextView) inflater.inflate(R.layout.list_item_search_history, listView, false);
        row.setText(data.mSearchWord);
        row.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (callback != null) {
              callback.onHistoryItemSelected(data);
            }
          }
        });
        listView.addView(row);
      }
    }
    clearView.setVisibility(listView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
  }

  static boolean onHistoryTouch() {
    return true;
  }

  @Override
  public String getPageName() {
    return "SEARCH_HISTORY";
  }
}
