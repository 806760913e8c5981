/*
 * Success handler for collect requests: it ignores the response body, tells the optional
 * ResultCallback of success with null data, then posts a CollectEvent for the stored CollectInfo
 * on the default EventBus.
 */
package com.obvovan.doutian.interaction;

import com.obvovan.doutian.eventBus.CollectEvent;
import com.obvovan.doutian.model.CollectInfo;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏成功处理
 */
public final class CollectSuccessConsumer implements Consumer<Object> {
    private final NoteUserActions.ResultCallback callback;
    private final CollectInfo collectInfo;

    public CollectSuccessConsumer(NoteUserActions.ResultCallback callback, CollectInfo collectInfo) {
        this.callback = callback;
        this.collectInfo = collectInfo;
    }
    
    @Override
    public final void accept(final Object response){
        if (callback != null) {
            callback.onSuccess(null);
        }

        CollectInfo collect = collectInfo;
        // Posted whether or not a callback was given.
        EventBus.getDefault().post(new CollectEvent(collect, true));
    }
}
