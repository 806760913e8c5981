/*
 * Gson model for a success reply to a JS call; its result field is always 1.
 */
package com.obvovan.webview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsSuccessResult implements Serializable {
    @SerializedName("result")
    public final int mResult;

    public JsSuccessResult() {
        mResult = 1;
    }
}
