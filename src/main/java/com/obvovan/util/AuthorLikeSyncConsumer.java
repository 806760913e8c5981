package com.obvovan.util;

import io.reactivex.functions.Consumer;

final class AuthorLikeSyncConsumer implements Consumer<Object> {

    static final Consumer<Object> INSTANCE = new AuthorLikeSyncConsumer();

    private AuthorLikeSyncConsumer() {
    }

    /**
     * Runs when the batch author like upload succeeds. The response value itself is not used.
     */
    @Override
    public void accept(Object response) throws Exception {
        LikeSyncTask.postAuthorSyncEvent();
    }
}
