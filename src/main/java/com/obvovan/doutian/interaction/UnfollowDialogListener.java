/*
 * Click handler for the unfollow confirmation dialog. When the which argument equals the
 * stop_follow string resource id, it calls the ConfirmCallback. For any other value it logs a
 * CANCEL_UNFOLLOW event, adding the unfollowed user id to extras when extras exist.
 */
package com.obvovan.doutian.interaction;

import android.content.DialogInterface;
import android.os.Bundle;

import com.obvovan.R;
import com.obvovan.doutian.stats.KanasLogger;

/**
 * 取关对话框监听
 */
final class UnfollowDialogListener implements android.content.DialogInterface.OnClickListener {
    private final NoteUserActions.ConfirmCallback callback;
    private final Bundle extras;
    private final String userId;

    UnfollowDialogListener(NoteUserActions.ConfirmCallback callback, Bundle extras, String userId) {
        this.callback = callback;
        this.extras = extras;
        this.userId = userId;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (which == R.string.stop_follow) {
            if (callback != null) {
                callback.onConfirm();
            }
        } else {
            if (extras != null) {
                // This writes into the Bundle passed from toggleFollow, so the caller's extras
                // keep the key afterwards.
                extras.putString("unfollowed_user_id", userId);
                KanasLogger.sendEventWithParams("CANCEL_UNFOLLOW", extras);
            } else {
                KanasLogger.sendEvent("CANCEL_UNFOLLOW");
            }
        }
    }
}
