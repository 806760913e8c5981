/*
 * Batches collection impressions and reports each batch as a SHOW_COLLECTIONS event whose
 * collection_list JSON carries each item's id, note count, visibility and position. add ignores a
 * collection id that is already pending, and at ten pending items it sends the batch through the
 * background executor. flush() sends any remainder on the calling thread. The pending list is
 * guarded by the instance lock, and each flush takes it over as a snapshot, so later adds start a
 * fresh batch.
 */
package com.obvovan.doutian.stat.batch;

import android.os.Bundle;

import com.obvovan.util.SafeRunnable;
import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.util.AppExecutors;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class CollectionBatcher implements Collector<CollectInfo> {

    private List<CollectionItem> items = new ArrayList<>();

    @Override
    public final synchronized void add(CollectInfo collection, int pos) {
        for (CollectionItem item : items) {
            if (DeviceUtils.isEqual(item.collectionId, collection.mId)) {
                return;
            }
        }
        items.add(new CollectionItem(collection, pos));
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
     * immediately true queues sending on the background executor and false sends before returning;
     * both paths return early when nothing is pending.
     */
    public final void flush(boolean immediately) {
        // 先拷贝数据列表
        List<CollectionItem> snapshot = new ArrayList<>();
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
                    sendCollections(snapshot);
                }
            });
        } else {
            sendCollections(snapshot);
        }
    }

    /**
     * Static and reads no instance state, so it can run on any thread with just the snapshot it is
     * given.
     */
    static void sendCollections(List<CollectionItem> snapshot) {
        Bundle bundle = new Bundle();
        bundle.putString("collection_list", JsonConfig.GSON.toJson(snapshot));
        KanasLogger.sendEventImmediate("SHOW_COLLECTIONS", bundle);
    }

    public static final class CollectionItem {

        @SerializedName("collection_id")
        String collectionId;

        @SerializedName("note_num")
        private int noteNum;

        @SerializedName("permission")
        public String permission;

        @SerializedName("index")
        public int index;

        public CollectionItem(CollectInfo collector, int index) {
            collectionId = collector.mId;
            noteNum = collector.mCount;
            // Only a view range of exactly 1 maps to private; 0, 2 or any other value reports
            // public.
            permission = collector.mViewRange == 1 ? "private" : "public";
            this.index = index;
        }
    }
}
