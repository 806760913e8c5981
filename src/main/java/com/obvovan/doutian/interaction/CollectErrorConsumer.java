/*
 * Error handler for collect requests: the inherited ErrorToastConsumer handling runs first, then
 * the optional ResultCallback gets onError with null, so the caller learns of the failure but not
 * its cause.
 */
package com.obvovan.doutian.interaction;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

/**
 * 收藏错误处理
 */
public final class CollectErrorConsumer extends ErrorToastConsumer {
    final NoteUserActions.ResultCallback callback;

    public CollectErrorConsumer(NoteUserActions.ResultCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void accept(final Throwable throwable) throws Exception {
        super.accept(throwable);
        if (callback != null) {
            callback.onError(null);
        }
    }
}
