package com.obvovan.util;

import io.reactivex.c.g;

final class LikeSyncConsumer implements g {

    static final g INSTANCE = new LikeSyncConsumer();

    private LikeSyncConsumer() {
    }

    /**
     * Runs when the batch series like upload succeeds. The response value itself is not used.
     */
    @Override
    public void accept(Object t) throws Exception {
        LikeSyncTask.postSeriesSyncEvent();
    }
}
