/*
 * Forwards a tap on a whole follow row to the adapter's item action listener, passing the message
 * that row was bound with.
 */
package com.obvovan.doutian.message.adapter;

import android.view.View;

import com.obvovan.doutian.model.MessageModel;

final class FollowItemClickListener implements View.OnClickListener {
    private final MessageAdapter adapter;
    private final MessageModel model;

    FollowItemClickListener(MessageAdapter adapter, MessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets taps; with none
        // set the tap is dropped.
        if (this.adapter.itemActionListener != null) {
            this.adapter.itemActionListener.onItemClick(this.model);
        }
    }
}
