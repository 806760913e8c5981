package com.obvovan.doutian.search;

import com.google.gson.annotations.SerializedName;

/**
 * One searched word as SearchHistoryStore keeps it.
 */
public class SearchHistoryData {
  @SerializedName("word")
  public String mSearchWord;
  @SerializedName("time")
  public long mSearchTime;
  /**
   * Searches of this word inside the store's time window; a new entry has been searched once.
   */
  @SerializedName("count")
  public int mSearchCount = 1;
}
