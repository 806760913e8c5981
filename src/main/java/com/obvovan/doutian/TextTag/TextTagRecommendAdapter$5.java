package com.obvovan.doutian.TextTag;

import com.obvovan.doutian.TextTag.model.TextTagModel;

import java.util.Iterator;

/**
 * Removes every model whose type is 1 from the adapter's list, then redraws.
 */
final class TextTagRecommendAdapter$5 implements Runnable {
    final TextTagRecommendAdapter this$0;

    TextTagRecommendAdapter$5(TextTagRecommendAdapter adapter) {
        this.this$0 = adapter;
    }

    @Override
    public final void run() {
        Iterator<TextTagModel> iterator = this.this$0.items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getType() == 1) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping.
                iterator.remove();
            }
        }
        // The whole list is refreshed because the removed positions are not tracked.
        this.this$0.notifyDataSetChanged();
    }
}
