/*
 * Forwards a long press on a follow row to the adapter's item action listener, passing the bound
 * message.
 */
package com.obvovan.doutian.message.adapter;

import android.view.View;

import com.obvovan.doutian.model.MessageModel;

final class FollowItemLongClickListener implements View.OnLongClickListener {
    private final MessageAdapter adapter;
    private final MessageModel model;

    FollowItemLongClickListener(MessageAdapter adapter, MessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.adapter.itemActionListener != null) {
            this.adapter.itemActionListener.onItemLongClick(this.model);
        }
        // Returning true consumes the long press even when no listener is set, so Android does not
        // also deliver a click for the same press.
        return true;
    }
}
