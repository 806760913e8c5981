/*
 * Batches category impressions for interests and sends each batch as interestes_list JSON of
 * category ids and positions, under the event name given to the constructor. Unlike the other
 * batchers it has no background path. A full batch is sent on the thread calling add, and flush
 * also sends on the caller's thread.
 */
package com.obvovan.doutian.stat.batch;

import android.os.Bundle;

import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class InterestBatcher implements Collector<CategoryInfo> {

    private List<InterestItem> items = new ArrayList<>();
    private String eventName;

    public InterestBatcher(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public final synchronized void add(CategoryInfo item, int index) {
        for (InterestItem interestItem : items) {
            if (DeviceUtils.isEqual(interestItem.categoryId, item.mId)) {
                return;
            }
        }
        items.add(new InterestItem(item, index));
        // At thirty items the batch is sent synchronously while this add still holds the instance
        // lock, so other adders wait until the send finishes.
        if (items.size() >= 30) {
            flushItems();
        }
    }

    @Override
    public final void flush() {
        flushItems();
    }

    @Override
    public final void ignore(Object o) {

    }

    /**
     * Swaps the pending list for a snapshot under the lock; an empty snapshot sends nothing.
     */
    public final void flushItems() {
        // 先拷贝数据列表
        List<InterestItem> snapshot = new ArrayList<>();
        synchronized (this) {
            snapshot.addAll(items);
            items.clear();
        }
        if (CollectionUtils.isEmpty(snapshot)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("interestes_list", JsonConfig.GSON.toJson(snapshot));
        KanasLogger.sendEventImmediate(eventName, bundle);
    }

    public static final class InterestItem {

        @SerializedName("category_id")
        String categoryId;

        @SerializedName("index")
        private int index;


        public InterestItem(CategoryInfo tab, int index) {
            categoryId = tab.mId;
            this.index = index;
        }
    }

}
