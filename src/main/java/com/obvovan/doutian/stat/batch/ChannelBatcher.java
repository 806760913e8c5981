/*
 * Collects channel impressions into batches and reports each batch as one analytics event whose
 * channel_list holds JSON of channel ids and positions. add drops a channel already in the pending
 * batch. Once ten are pending, add hands the batch to the background executor, while flush() sends
 * whatever is pending on the calling thread. The pending list is shared state guarded by the
 * instance lock, and each flush swaps it out into a snapshot so sending happens outside that lock.
 */
package com.obvovan.doutian.stat.batch;

import android.os.Bundle;

import com.obvovan.util.SafeRunnable;
import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.util.AppExecutors;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChannelBatcher implements Collector<CategoryInfo> {

    /**
     * Pending batch; it is read and written only while holding this instance's lock.
     */
    private List<ChannelItem> items = new ArrayList<>();
    private String eventName;


    public ChannelBatcher(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public final synchronized void add(CategoryInfo category, int pos) {
        for (ChannelItem item : items) {
            if (DeviceUtils.isEqual(item.channelId, category.mId)) {
                return;
            }
        }
        items.add(new ChannelItem(category, pos));
        // The tenth distinct item triggers an asynchronous flush, so this add copies the batch but
        // does not wait for the event to be sent.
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
     * Copies and clears the pending list under the lock, then sends the copy; immediately picks
     * the background executor over the calling thread, and an empty batch sends nothing.
     */
    public final void flush(boolean immediately) {
        List<ChannelItem> snapshot = new ArrayList<>();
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
                    sendChannels(snapshot);
                }
            });
        } else {
            sendChannels(snapshot);
        }
    }

    final void sendChannels(List<ChannelItem> snapshot) {
        Bundle bundle = new Bundle();
        bundle.putString("channel_list", JsonConfig.GSON.toJson(snapshot));
        KanasLogger.sendEventImmediate(eventName, bundle);
    }

    public static final class ChannelItem {

        @SerializedName("channel_id")
        String channelId;
        @SerializedName("index")
        private int index;


        public ChannelItem(CategoryInfo category, int pos) {
            channelId = category.mId;
            index = pos;
        }
    }

}
