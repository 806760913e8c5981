/*
 * Gson-bound parameters carrying a mobile number and message content for an SMS, with no callback
 * field.
 */
package com.obvovan.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsSendSMSParams implements Serializable {

    @SerializedName("mobile")
    public String mMobile;

    @SerializedName("content")
    public String mContent;
}
