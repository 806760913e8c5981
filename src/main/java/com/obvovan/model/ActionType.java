/*
 * Gson maps the JSON strings callback, web and native onto these three constants.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

/**
 * Action 的种类
 */
public enum ActionType {
    @SerializedName("callback")
    JS_CALLBACK,
    @SerializedName("web")
    WEB,
    @SerializedName("native")
    NATIVE
}
