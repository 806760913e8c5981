/*
 * Consumer that ignores the emitted value and posts a CollectRefreshEvent carrying the
 * constructor's message to the default EventBus.
 */
package com.obvovan.doutian.detail.comment.presenter;

import com.obvovan.doutian.eventBus.CollectRefreshEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class PostEventConsumer
        implements Consumer
{

    private final String message;


    @Override
    public final void accept(Object obj) {
        String message = this.message;
        // The event is posted on whatever thread calls accept.
        EventBus.getDefault().post(new CollectRefreshEvent(message));

    }

    public PostEventConsumer(String message) {
        this.message = message;
    }
}
