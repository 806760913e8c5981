/*
 * Gson model that reads the string under the JSON key callback into mCallback.
 */
package com.obvovan.webview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsCallbackParams implements Serializable {

    @SerializedName("callback")
    public String mCallback;
}
