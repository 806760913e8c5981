/*
 * Serializable Gson response that wraps one SeriesFeed read from the JSON key "series"; the field
 * is null if the key is absent.
 */
package com.obvovan.model.response;

import com.obvovan.model.SeriesFeed;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeriesDetailResponse implements Serializable {

  private static final long serialVersionUID = -9206235804179755223L;

  @SerializedName("series") public SeriesFeed mSeriesFeed;
}
