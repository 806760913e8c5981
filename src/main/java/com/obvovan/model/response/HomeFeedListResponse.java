/*
 * Adds a second SeriesFeed list, read from "hotFeedList", to the inherited feed list and llsid.
 */
package com.obvovan.model.response;

import com.obvovan.model.SeriesFeed;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeFeedListResponse extends SeriesListResponse {

  private static final long serialVersionUID = 303198955675982095L;

  @SerializedName("hotFeedList") public List<SeriesFeed> mHotSeriesFeeds;
}
