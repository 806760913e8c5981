/*
 * Gson-bound interaction request made of a type string and a nested data object whose only field
 * is a token.
 */
package com.obvovan.webview.jsmodel.interact;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsInteractParams implements Serializable {
    @SerializedName("type")
    public String mType;

    @SerializedName("data")
    public JsInteractData mData;

    /**
     * Maps the JSON object under data; Gson ignores any other keys in it.
     */
    public static class JsInteractData implements Serializable {
        @SerializedName("token")
        public String mToken;
    }
}
