/*
 * Handles taps on a follow row's avatar: it logs a CLICK_AVATAR event built from the bound
 * message, then opens the sender's profile using the adapter's context.
 */
package com.obvovan.doutian.message.adapter;

import android.view.View;

import com.obvovan.doutian.message.MessageHomeFragment;
import com.obvovan.doutian.model.MessageModel;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.photo.Navigator;

final class FollowAvatarClickListener implements View.OnClickListener {
    private final MessageAdapter adapter;
    private final MessageModel model;

    FollowAvatarClickListener(MessageAdapter adapter, MessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before navigation starts, and the adapter's context is read at click
        // time rather than kept here.
        KanasLogger.sendEventWithParams("CLICK_AVATAR", MessageHomeFragment.buildLogParams(this.model));
        Navigator.openUserProfile(adapter.context, this.model.getFromUserId());
    }
}
