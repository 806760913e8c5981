/*
 * Gson-mapped result pairing an integer result code with a string-to-string data map.
 */
package com.obvovan.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class JsDataResult implements Serializable{
    /**
     * Nothing here sets it, so it stays 0 unless assigned or read from JSON.
     */
    @SerializedName("result")
    public int mResult;

    /**
     * The data of type string.
     */
    @SerializedName("data")
    public Map<String, String> mData;
}
