package com.obvovan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obvovan.model.Action;

public final class ActionUtils {

    private ActionUtils() {
    }

    /**
     * Opens the action's URL with whatever activity handles it, such as an app page scheme or a
     * market link. An action without a URL, or one no activity handles, does nothing.
     */
    public static void handleAction(Activity activity, Action action) {
        if (activity == null || action == null || TextUtils.isEmpty(action.mUrl)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.mUrl)));
        } catch (ActivityNotFoundException e) {
            Log.w("ActionUtils", "no activity for " + action.mUrl, e);
        }
    }
}
