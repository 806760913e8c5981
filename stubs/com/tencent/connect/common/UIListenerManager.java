/*
 * Stand-in for the QQ open SDK: sends a sign-in or share request to QQ as an intent started for
 * result, and turns the activity result into the IUiListener callback:
 * - result code other than RESULT_OK: onCancel();
 * - extra "key_error_code" (int, not 0): onError(UiError(code, "key_error_msg", "key_error_detail"));
 * - otherwise: onComplete(JSONObject of the extra "key_response", e.g. {"ret":0} for a share, or
 *   {"access_token":..,"openid":..,"expires_in":..} for a sign-in).
 * Results for request codes that no request of this SDK is waiting on are left alone. When no app
 * takes the intent, the listener gets onError at once.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class UIListenerManager {

    private static final UIListenerManager INSTANCE = new UIListenerManager();

    private final Map<Integer, IUiListener> waiting = new HashMap<>();

    private UIListenerManager() {
    }

    public static UIListenerManager getInstance() {
        return INSTANCE;
    }

    /** Starts the request for QQ; returns false (after onError) when nothing takes it. */
    public boolean startRequest(Activity activity, Intent request, int requestCode, IUiListener listener) {
        synchronized (waiting) {
            waiting.put(requestCode, listener);
        }
        try {
            activity.startActivityForResult(request, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            synchronized (waiting) {
                waiting.remove(requestCode);
            }
            if (listener != null) {
                listener.onError(new UiError(-1, "QQ cannot take the request", e.getMessage()));
            }
            return false;
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener registered;
        synchronized (waiting) {
            registered = waiting.remove(requestCode);
        }
        if (registered == null) {
            return false;
        }
        IUiListener target = listener != null ? listener : registered;
        if (resultCode == Activity.RESULT_OK) {
            handleDataToListener(data, target);
        } else {
            target.onCancel();
        }
        return true;
    }

    public static void handleDataToListener(Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.onError(new UiError(-6, "no result data", null));
            return;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return;
        }
        String response = data.getStringExtra("key_response");
        try {
            listener.onComplete(response == null ? new JSONObject() : new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "response is not JSON", response));
        }
    }
}
