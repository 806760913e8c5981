/*
 * Wraps one user's profile, read by Gson from the "userInfo" key; mUserInfo is null when the
 * answer lacks it.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {
    private static final long serialVersionUID = 2265329590618416012L;

    @SerializedName(value = "userInfo")
    public UserInfo mUserInfo;
}
