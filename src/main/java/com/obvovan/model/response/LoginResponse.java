/*
 * Login reply that adds numeric and string user ids, the User from "userInfo" and an "isNewUser"
 * flag to the inherited security token fields.
 */
package com.obvovan.model.response;

import com.obvovan.model.User;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends SecurityResponse {

  private static final long serialVersionUID = 6526464551509304185L;

  @SerializedName("userId") public long mUserId;
  @SerializedName("eUserId") public String mEUserId;
  @SerializedName("userInfo") public User mUser;
  @SerializedName("isNewUser") public boolean mIsNewUser;
}
