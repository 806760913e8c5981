package com.obvovan.webview;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Runs one call from the page's script: parses its JSON argument into the given model class and
 * handles it on the UI thread. Results go back to the page through a named script callback.
 */
public abstract class JsParamsHandler {

    private static final Gson GSON = new Gson();

    private final WebViewActivity activity;
    private final Class<? extends Serializable> paramsClass;

    /**
     * For calls whose argument carries only a callback, or that take none.
     */
    public JsParamsHandler(WebViewActivity activity) {
        this(activity, JsCallbackParams.class);
    }

    public JsParamsHandler(WebViewActivity activity, Class<? extends Serializable> paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    /**
     * @param paramsModel the parsed argument, or null when the call had none
     */
    public abstract void handleParams(Serializable paramsModel) throws Exception;

    /**
     * A failure is only logged.
     */
    public final void handle(String params) {
        post(params, false);
    }

    /**
     * A failure is also reported to the callback named in the argument, as an error result.
     */
    public final void handleWithCallback(String params) {
        post(params, true);
    }

    private void post(final String params, final boolean reportError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.mWebView == null) {
                    return;
                }
                try {
                    Serializable model = TextUtils.isEmpty(params) ? null : GSON.fromJson(params, paramsClass);
                    handleParams(model);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    if (reportError) {
                        String callback = readCallback(params);
                        if (!TextUtils.isEmpty(callback)) {
                            sendCallback(callback, new JsErrorResult(-1, String.valueOf(e.getMessage())));
                        }
                    }
                }
            }
        });
    }

    private static String readCallback(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JsCallbackParams callbackParams = GSON.fromJson(params, JsCallbackParams.class);
            return callbackParams == null ? null : callbackParams.mCallback;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls the page's function named callback with the result as JSON, or with no argument when
     * result is null. Must run on the UI thread.
     */
    public final void sendCallback(String callback, Object result) {
        if (TextUtils.isEmpty(callback) || activity.mWebView == null) {
            return;
        }
        String argument = result == null ? "" : GSON.toJson(result);
        activity.mWebView.evaluateJavascript(callback + "(" + argument + ")", null);
    }
}
