/*
 * Gson-bound toast request made of text plus a type chosen from normal, success or error.
 */
package com.obvovan.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsToastParams implements Serializable {
    public enum Type {
        @SerializedName("normal")
        NORMAL,
        @SerializedName("success")
        SUCCESS,
        @SerializedName("error")
        ERROR;
    }

    @SerializedName("text")
    public String mText;

    /**
     * Stays null if the JSON omits type or gives a name that is not listed.
     */
    @SerializedName("type")
    public Type mType;
}
