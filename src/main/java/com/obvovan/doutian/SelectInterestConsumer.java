/*
 * Success callback for an interest-selection request that ignores the response and closes
 * SelectInterestActivity through finishWithResult with the item list captured at construction.
 */
package com.obvovan.doutian;

import io.reactivex.functions.Consumer;

import java.util.List;

final class SelectInterestConsumer implements Consumer {

    private final SelectInterestActivity activity;
    private final List items;

    @Override
    public final void accept(Object response) {
        this.activity.finishWithResult(this.items);
    }


    SelectInterestConsumer(SelectInterestActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }
}
