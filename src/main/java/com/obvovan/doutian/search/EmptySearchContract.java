package com.obvovan.doutian.search;

public class EmptySearchContract implements SearchContract{
  @Override public void showHistory() {
  }

  @Override public void hideHistory() {
  }

  @Override public void showSearchResult(String keyword) {
  }

  @Override public void onQueryChanged(String keyword) {
  }
}
