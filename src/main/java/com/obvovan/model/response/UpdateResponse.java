/*
 * Gson-mapped update-check reply whose fields repeat the version fields of StartupResponse under
 * the same JSON keys, so both parse the same update data. Absent numeric and boolean keys leave 0
 * and false.
 */
package com.obvovan.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

  private static final long serialVersionUID = -5190513679264055306L;
  @SerializedName("can_upgrade") public boolean mCanUpgrade;
  @SerializedName("ver_title") public String mVersionTitle;
  @SerializedName("ver") public String mVersionName;
  @SerializedName("ver_msg") public String mVersionMessage;
  @SerializedName("download_url") public String mDownloadUrl;
  @SerializedName("ver_code") public int mVersionCode;
  @SerializedName("force_update") public int mForceUpdate;
  @SerializedName("use_market") public boolean mUseMarket;
}
