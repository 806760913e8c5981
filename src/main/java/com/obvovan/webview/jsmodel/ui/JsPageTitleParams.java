/*
 * Gson-bound parameters holding a page title read from the JSON key title.
 */
package com.obvovan.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsPageTitleParams implements Serializable {

    @SerializedName("title")
    public String mTitle;
}
