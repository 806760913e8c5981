/*
 * Receives a chosen history entry, or notice that history was cleared.
 */
package com.obvovan.doutian.search;

public interface SearchHistoryCallback {
  public void onHistoryItemSelected(SearchHistoryData item);
  public void onHistoryCleared();
}
