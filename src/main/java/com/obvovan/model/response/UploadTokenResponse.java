/*
 * Serializable response holding a single upload token string, taken by Gson from "uploadToken".
 */
package com.obvovan.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadTokenResponse implements Serializable {

  private static final long serialVersionUID = 7419066931240387183L;

  @SerializedName("uploadToken") public String mUploadToken;
}
