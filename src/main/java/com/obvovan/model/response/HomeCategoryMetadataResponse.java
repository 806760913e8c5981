/*
 * Serializable Gson response holding the HomeCategoryMetadata list from "categoryMetadata"; Gson
 * leaves the field null when that key is missing.
 */
package com.obvovan.model.response;

import com.obvovan.model.HomeCategoryMetadata;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeCategoryMetadataResponse implements Serializable {

  private static final long serialVersionUID = -7822749874776067057L;
  @SerializedName("categoryMetadata") public List<HomeCategoryMetadata> mHomeCategoryMetadata;
}
