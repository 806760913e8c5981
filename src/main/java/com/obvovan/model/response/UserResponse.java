/*
 * Security-token reply that also carries the User from the JSON key "userInfo".
 */
package com.obvovan.model.response;

import com.obvovan.model.User;
import com.google.gson.annotations.SerializedName;

public class UserResponse extends SecurityResponse {

  private static final long serialVersionUID = -1502817841398275001L;

  @SerializedName("userInfo") public User mUser;
}
