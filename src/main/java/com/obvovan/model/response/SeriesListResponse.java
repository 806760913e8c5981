/*
 * Serializable Gson response with a SeriesFeed list from "feedList" and the numeric "llsid" value;
 * HomeFeedListResponse extends it with another list.
 */
package com.obvovan.model.response;

import com.obvovan.model.SeriesFeed;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SeriesListResponse implements Serializable {

  private static final long serialVersionUID = 4072326538250934534L;

  @SerializedName("llsid") public long mLlsid;
  @SerializedName("feedList") public List<SeriesFeed> mSeriesFeeds;
}
