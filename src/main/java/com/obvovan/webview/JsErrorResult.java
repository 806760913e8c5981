/*
 * Gson model for an error reply to a JS call, serialized with the keys result and error_msg. The
 * constructor that takes an int message looks the text up as a string resource through the
 * application instance.
 */
package com.obvovan.webview;

import com.obvovan.DoutianApp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsErrorResult implements Serializable {
    @SerializedName("result")
    public final int mResult;

    @SerializedName("error_msg")
    public final String mErrorMsg;

    public JsErrorResult(int result, String message) {
        this.mResult = result;
        this.mErrorMsg = message;
    }

    public JsErrorResult(int result, int message) {
        this(result, DoutianApp.getInstance().getString(message));
    }
}
