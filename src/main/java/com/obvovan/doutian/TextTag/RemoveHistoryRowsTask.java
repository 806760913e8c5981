/*
 * Deletes every type 1 model from the adapter's item list in place, then tells the adapter to
 * redraw all rows.
 */
package com.obvovan.doutian.TextTag;

import com.obvovan.doutian.TextTag.model.TextTagModel;

import java.util.Iterator;

final class RemoveHistoryRowsTask implements Runnable {
    final TextTagRecommendAdapter adapter;

    RemoveHistoryRowsTask(TextTagRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        Iterator<TextTagModel> iterator = this.adapter.items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getType() == 1) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the walk.
                iterator.remove();
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
