package com.obvovan.doutian.TextTag;

import android.os.Bundle;

import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.stats.KanasLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the tags shown to the user and logs them as one event per batch. A tag shown again at
 * the same position for the same query is counted once. A batch goes out when it is full, or when
 * flush() is called.
 */
final class TagBatcher {
    private static final int BATCH_SIZE = 10;

    private final String eventName;
    private final List<String> pending = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();
    private String query;

    TagBatcher(String eventName) {
        this.eventName = eventName;
    }

    final void add(TextTag tag, int position, String query) {
        if (this.query == null ? query != null : !this.query.equals(query)) {
            flush(false);
            this.query = query;
        }
        String entry = tag.getTextTagId() + ":" + tag.getTextTagName() + ":" + position;
        if (seen.add(query + "\n" + entry)) {
            pending.add(entry);
            if (pending.size() >= BATCH_SIZE) {
                flush(false);
            }
        }
    }

    /**
     * @param immediate send the batch as a realtime event instead of a deferred one
     */
    final void flush(boolean immediate) {
        if (pending.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("query", query == null ? "" : query);
        bundle.putString("tags", android.text.TextUtils.join(",", pending));
        pending.clear();
        if (immediate) {
            KanasLogger.sendEventImmediate(eventName, bundle);
        } else {
            KanasLogger.sendEventDeferred(eventName, bundle);
        }
    }
}
