/*
 * Gson-bound parameters for opening a new page at a URL with a chosen top-left button type.
 */
package com.obvovan.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsNewPageConfigParams implements Serializable {

    @SerializedName("url")
    public String mUrl;

    /**
     * Holds back whenever the JSON has no such key.
     */
    @SerializedName("leftTopBtnType")
    public String mLeftTopBtnType = "back";
}
