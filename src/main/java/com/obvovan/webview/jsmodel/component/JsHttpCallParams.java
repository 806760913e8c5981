/*
 * Gson-bound parameters for an HTTP call requested from JavaScript: a service, an API path, string
 * parameters and a callback name.
 */
package com.obvovan.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public final class JsHttpCallParams implements Serializable {
    @SerializedName("service")
    public String mService;

    /**
     * Read from the JSON key api, not apiPath.
     */
    @SerializedName("api")
    public String mApiPath;

    @SerializedName("params")
    public Map<String, String> mParams;

    @SerializedName("callback")
    public String mCallback;
}
