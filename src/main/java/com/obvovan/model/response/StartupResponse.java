/*
 * Startup reply read by Gson. It carries image, music and video CDN domain lists, update details
 * under the same keys UpdateResponse uses, and a share URL.
 */
package com.obvovan.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StartupResponse implements Serializable {

  private static final long serialVersionUID = -2132583333217229382L;

  @SerializedName("imageCdnDomain") public List<String> mImageCdnDomain;

  @SerializedName("musicCdnDomain") public List<String> mMusicCdnDomain;

  @SerializedName("videoCdnDomain") public List<String> mVideoCdnDomain;

  @SerializedName("can_upgrade") public boolean mCanUpgrade;

  @SerializedName("ver_title") public String mVersionTitle;

  @SerializedName("ver") public String mVersionName;

  @SerializedName("ver_msg") public String mVersionMessage;

  @SerializedName("download_url") public String mDownloadUrl;

  @SerializedName("ver_code") public int mVersionCode;

  /**
   * Stored as an int, unlike the boolean flags beside it; an absent key leaves 0.
   */
  @SerializedName("force_update") public int mForceUpdate;

  @SerializedName("use_market") public boolean mUseMarket;

  /**
   * Gson keeps this default when the reply has no "shareUrl" key, because the field initializer
   * runs before parsing.
   */
  @SerializedName("shareUrl") public String mShareUrl = "http://share.test.example/";
}
