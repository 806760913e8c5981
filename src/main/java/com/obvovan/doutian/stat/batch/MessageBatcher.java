/*
 * Batches message impressions and reports each batch as a SHOW_MESSAGES event whose message_list
 * JSON carries the id, notify type, read status and position of each message. add skips ids that
 * are already pending and, at ten pending messages, queues the batch on the background executor.
 * The public flush sends the rest on the calling thread. All access to the pending list happens
 * under the instance lock, and each flush moves its contents into a snapshot before sending.
 */
package com.obvovan.doutian.stat.batch;

import android.os.Bundle;

import com.obvovan.util.SafeRunnable;
import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.MessageModel;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.util.AppExecutors;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class MessageBatcher implements Collector<MessageModel> {

    private List<MessageItem> items = new ArrayList<>();

    @Override
    public final synchronized void add(MessageModel entity, int index) {
        for (MessageItem item : items) {
            if (DeviceUtils.isEqual(item.messageId, entity.getId())) {
                return;
            }
        }
        items.add(new MessageItem(entity, index));
        if (items.size() >= 10) {
            flush(true);
        }
    }

    @Override
    public final void flush() {
        flush(false);
    }

    @Override
    public final void ignore(Object o) {

    }

    /**
     * Private, so callers outside the class can only flush synchronously; the asynchronous path is
     * reached only from add.
     */
    private void flush(boolean immediately) {
        List<MessageItem> snapshot = new ArrayList<>();
        synchronized (this) {
            snapshot.addAll(items);
            items.clear();
        }
        if (CollectionUtils.isEmpty(snapshot)) {
            return;
        }
        if (immediately) {
            AppExecutors.backgroundExecutor.submit(new SafeRunnable() {
                @Override
                public final void execute() {
                    sendMessages(snapshot);
                }
            });
        } else {
            sendMessages(snapshot);
        }
    }

    /**
     * Holds no instance state, so running it from the executor needs nothing but the snapshot.
     */
    static void sendMessages(List<MessageItem> snapshot) {
        Bundle bundle = new Bundle();
        bundle.putString("message_list", JsonConfig.GSON.toJson(snapshot));
        KanasLogger.sendEventImmediate("SHOW_MESSAGES", bundle);
    }

    public static final class MessageItem {
        @SerializedName("message_id")
        String messageId;
        @SerializedName("message_type")
        private int messageType;
        @SerializedName("status")
        public int status;
        @SerializedName("index")
        public int index;

        public MessageItem(MessageModel message, int index) {
            messageId = message.getId();
            messageType = message.getNotifyType();
            // Read status is copied as the integer getRead returns and written under the JSON key
            // status.
            status = message.getRead();
            this.index = index;
        }
    }
}
