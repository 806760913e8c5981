package com.obvovan.doutian.search;

/**
 * What SearchLayout reports to its screen.
 */
public interface SearchContract {
  /**
   * The search field got focus.
   */
  void onSearchStart();
  void onSearch(String keyword);
  void onCancel();
  void onQueryChanged(String keyword);
  /**
   * The clear button emptied the field.
   */
  void onClear();
}
