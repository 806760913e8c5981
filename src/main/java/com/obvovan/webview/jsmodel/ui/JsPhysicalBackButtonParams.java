/*
 * Gson-bound parameters carrying a single onClick string for the physical back button.
 */
package com.obvovan.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsPhysicalBackButtonParams implements Serializable {
    @SerializedName("onClick")
    public String mOnClick;
}
