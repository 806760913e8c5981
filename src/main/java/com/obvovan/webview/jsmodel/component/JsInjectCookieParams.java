/*
 * Gson-bound parameters naming a URL for cookie injection and the callback to report through.
 */
package com.obvovan.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsInjectCookieParams implements Serializable {
    @SerializedName("url")
    public String mUrl;

    @SerializedName("callback")
    public String mCallback;
}
