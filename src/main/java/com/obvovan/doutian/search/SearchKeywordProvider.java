package com.obvovan.doutian.search;

public interface SearchKeywordProvider {
  /**
   * Returns the current search keyword.
   */
  public String getKeyword();
}
