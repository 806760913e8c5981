/*
 * Batches tag impressions per search query and reports each batch, with tag_list JSON and the
 * query, under the event name given to the constructor. A batch belongs to one query: adding with
 * a different query first sends the old batch on the calling thread and then records the new
 * query. Ten pending tags queue the batch on the background executor, and flush() sends the rest
 * synchronously. Items and the current query are shared under the instance lock, and each flush
 * snapshots both together.
 */
package com.obvovan.doutian.stat.batch;

import android.os.Bundle;

import com.obvovan.util.SafeRunnable;
import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.util.AppExecutors;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class TagBatcher implements Collector<TextTag> {

    private List<TagItem> items = new ArrayList<>();
    private String query = "";
    private String eventName;

    public TagBatcher(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public final synchronized void add(TextTag tag, int pos) {
        add(tag, pos, "");
    }

    public final synchronized void add(TextTag tag, int pos, String query) {
        if (!DeviceUtils.isEqual(this.query, query)) {
            //  如果 query 从 foo 变成了 bar, 就需要把老的查询记录给刷出去
            flush(false);
        }
        // The query is updated before the duplicate check, so even a duplicate tag switches the
        // batch to the new query.
        this.query = query;
        for (TagItem item : items) {
            if (DeviceUtils.isEqual(item.tagId, tag.getTextTagId())) {
                return;
            }
        }
        items.add(new TagItem(tag, pos));
        if (items.size() >= 10) {
            // Sending happens on the executor, so holding the lock here does not wait on logging.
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
     * The query is copied together with the items, so a batch is reported with the query it was
     * collected under even if add changes the query before the executor runs.
     */
    public final void flush(boolean immediately) {
        List<TagItem> snapshot = new ArrayList<>();
        final String currentQuery;
        synchronized (this) {
            snapshot.addAll(items);
            items.clear();
            currentQuery = query;
        }
        if (CollectionUtils.isEmpty(snapshot)) {
            return;
        }
        if (immediately) {
            AppExecutors.backgroundExecutor.submit(new SafeRunnable() {
                @Override
                public final void execute() {
                    sendTags(snapshot, currentQuery);
                }
            });
        } else {
            sendTags(snapshot, currentQuery);
        }

    }

    final void sendTags(List<TagItem> snapshot, String currentQuery) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_list", JsonConfig.GSON.toJson(snapshot));
        bundle.putString("query", currentQuery);
        KanasLogger.sendEventImmediate(eventName, bundle);
    }

    public static final class TagItem {

        @SerializedName("tag_id")
        String tagId;

        @SerializedName("tag_type")
        private int tagType;

        @SerializedName("index")
        private String index;


        public TagItem(TextTag tag, int pos) {
            tagId = tag.getTextTagId();
            tagType = tag.getType();
            // The position is serialized as a string, unlike the integer index used by the other
            // batchers.
            index = String.valueOf(pos);
        }
    }

}
