/*
 * Success handler for the batch series-like upload: it ignores the response value and calls
 * LikeSyncTask.postSeriesSyncEvent.
 */
package com.obvovan.util;

import io.reactivex.functions.Consumer;

final class LikeSyncConsumer implements Consumer {

    static final Consumer INSTANCE = new LikeSyncConsumer();

    private LikeSyncConsumer() {
    }

    @Override
    public void accept(Object t) throws Exception {
        LikeSyncTask.postSeriesSyncEvent();
    }
}
