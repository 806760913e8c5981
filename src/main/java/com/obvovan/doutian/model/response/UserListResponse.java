/*
 * A page of users, with the paging cursor from "pcursor" that the next request for this list sends
 * back.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserListResponse implements Serializable {
    private static final long serialVersionUID = -1188386716519932117L;

    @SerializedName(value = "pcursor")
    public String mCursor;

    @SerializedName(value = "userList")
    public List<UserInfo> mUserList;
}
