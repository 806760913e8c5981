/*
 * Serializable base for replies carrying security tokens; Gson maps the JSON keys, including
 * dotted ones such as "cosmic.api_st", onto plain fields, and subclasses inherit all four.
 */
package com.obvovan.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecurityResponse implements Serializable {

  private static final long serialVersionUID = -4007145039065185594L;

  @SerializedName("cosmic.api_st") public String mSecurityTokenCosmic;
  @SerializedName("amazing.api_st") public String mSecurityTokenAmazing;
  @SerializedName("ssecurity") public String mSSecurity;
  @SerializedName("passToken") public String mPassToken;
}
