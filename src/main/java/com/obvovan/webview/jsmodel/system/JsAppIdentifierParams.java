/*
 * Gson-bound parameters pairing an app identifier with a callback name.
 */
package com.obvovan.webview.jsmodel.system;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsAppIdentifierParams implements Serializable {

    /**
     * A fixed serial version keeps Java-serialized instances readable across recompiles; it is the
     * only model here that declares one.
     */
    private static final long serialVersionUID = -1869833775597366271L;

    @SerializedName("identifier")
    public String mIdentifier;

    @SerializedName("callback")
    public String mCallback;
}
