/*
 * Serializable response carrying one string upload key, mapped by Gson from the JSON field "key".
 */
package com.obvovan.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeadImageUploadKeyResponse implements Serializable {

  private static final long serialVersionUID = 7419066931240387183L;

  @SerializedName("key") public String mUploadKey;
}
