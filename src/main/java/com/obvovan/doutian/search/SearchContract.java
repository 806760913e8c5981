package com.obvovan.doutian.search;

public interface SearchContract {
  void showHistory();
  void showSearchResult(String keyword);
  void hideHistory();
  void onQueryChanged(String keyword);
}
