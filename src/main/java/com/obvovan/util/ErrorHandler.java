/*
 * Turns errors into user-facing toasts and reacts to HTTP 401 responses. handleError looks one
 * level into a RuntimeException or RetrofitException for a CosmicVideoException or HttpException
 * cause and routes 401s to handleUnauthorized. Otherwise it picks a toast from the error's
 * message, a network-error check or a JSON-error check. handleUnauthorized parses the error body
 * and, when the server code is -401 and a user is logged in, asks that user to update security.
 */
package com.obvovan.util;

import android.text.TextUtils;

import com.c.logging.Logs;
import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.json.JsonConfig;
import com.obvovan.model.response.ActionResponse;
import com.obvovan.util.http.HttpUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.retrofit.model.ResponseWrapper;
import com.velbeno.retrofit.model.RetrofitException;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.HttpException;

public final class ErrorHandler {
    public static boolean enabled = true;

    /**
     * The error body is read once with string(); an empty body or any result code other than -401
     * leaves the user untouched.
     */
    public static void handleUnauthorized(HttpException exception) throws IOException {
        try {
            if (exception.response() != null && exception.response().errorBody() != null) {
                String content = exception.response().errorBody().string();
                if (!TextUtils.isEmpty(content)) {
                    ResponseWrapper<ActionResponse> responseWrapper = (ResponseWrapper) JsonConfig.GSON.fromJson(content, new TypeToken<ResponseWrapper<ActionResponse>>() {
                    }.getType());
                    if (responseWrapper != null && responseWrapper.mResultCode == -401 && DoutianApp.currentUser.isLogined()) {
                        DoutianApp.currentUser.updateSecurity();
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A failure to read or parse the body is treated as unauthorized as well, provided a
            // user is logged in.
            if (DoutianApp.currentUser.isLogined()) {
                DoutianApp.currentUser.updateSecurity();
            }
        }
    }

    public static void handleError(Throwable error) {
        String errorMsg;
        ToastUtils.Handle handle = ToastUtils.createHandle();
        // Null errors, and CosmicVideoException with error code 13, are dropped without a toast.
        if (error != null && (!(error instanceof CosmicVideoException) || ((CosmicVideoException) error).mErrorCode != 13)) {
            errorMsg = error.getMessage();
            // For a CosmicVideoException wrapped in a RuntimeException, the cause's message
            // replaces the wrapper's message.
            if (!(error instanceof CosmicVideoException) && (error instanceof RuntimeException) && (error.getCause() instanceof CosmicVideoException)) {
                error.getCause();
                errorMsg = error.getCause().getMessage();
            }
            try {
                if (error instanceof CosmicVideoException) {
                    // A direct CosmicVideoException shows its mErrorMessage field, not
                    // getMessage().
                    ToastUtils.showError(((CosmicVideoException) error).mErrorMessage, handle);
                } else {
                    if (error instanceof RuntimeException) {
                        // retrofit2.HttpException is a RuntimeException, which is why the direct
                        // 401 test sits in this branch.
                        if ((error instanceof HttpException) && ((HttpException) error).code() == 401) {
                            handleUnauthorized((HttpException) error);
                            return;
                        } else if (error.getCause() != null && (error.getCause() instanceof HttpException) && ((HttpException) error.getCause()).code() == 401) {
                            handleUnauthorized((HttpException) error.getCause());
                            return;
                        } else if ((error.getCause() instanceof CosmicVideoException) && !TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showError(errorMsg, handle);
                            return;
                        }
                    } else if (error instanceof RetrofitException) {
                        if (error.getCause() != null && (error.getCause() instanceof HttpException) && ((HttpException) error.getCause()).code() == 401) {
                            handleUnauthorized((HttpException) error.getCause());
                            return;
                        } else if ((error.getCause() instanceof CosmicVideoException) && !TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showError(errorMsg, handle);
                            return;
                        }
                    }
                    // Reached by errors that matched no case above; a network error takes
                    // precedence over a JSON error.
                    if (HttpUtil.isNetworkException(error)) {
                        ToastUtils.showError(DoutianApp.getInstance().getString(R.string.network_unavailable), handle);
                    } else if (error instanceof JSONException) {
                        ToastUtils.showMessage(DoutianApp.getInstance().getString(R.string.data_invalid), handle);
                    } else {
                        // For any other error, the toast says service unavailable when the network
                        // is up and network unavailable when it is not.
                        ToastUtils.showMessage(HttpUtil.isNetworkAvailable() ? R.string.service_unavailable : R.string.network_unavailable, handle, new Object[0]);
                    }
                }
            } catch (Throwable e) {
                // Anything thrown while reporting is only logged.
                Logs.tag("").warn("fail to handle exception", e);
            }
        }
    }
}
