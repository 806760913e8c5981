/*
 * Hands every error to ErrorToastConsumer unchanged and keeps the CommentPresenterUtils it was
 * built with in a field.
 */
package com.obvovan.doutian.detail.comment.presenter;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

/**
 * Error consumer whose behaviour is exactly that of ErrorToastConsumer.
 */
public final class DeleteNoteErrorConsumer
        extends ErrorToastConsumer {

    final CommentPresenterUtils utils;

    @Override
    public final void accept(Throwable e) throws Exception {
        // An exception thrown by the parent goes on to the caller.
        super.accept(e);
    }

    public DeleteNoteErrorConsumer(CommentPresenterUtils utils) {
        super();
        this.utils = utils;
    }
}
