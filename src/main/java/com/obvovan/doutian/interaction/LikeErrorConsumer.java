/*
 * Error handler for like requests: the inherited ErrorToastConsumer handling runs first, then the
 * optional ResultCallback receives onError with null instead of the error.
 */
package com.obvovan.doutian.interaction;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

/**
 * 点赞错误处理
 */
public final class LikeErrorConsumer extends ErrorToastConsumer {
    final NoteUserActions.ResultCallback callback;

    public LikeErrorConsumer(NoteUserActions.ResultCallback callback) {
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
