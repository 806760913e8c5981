/*
 * Passes every error it receives to ErrorHandler.handleError. The no-argument constructor falls
 * back to the DoutianApp instance as the stored context.
 */
package com.obvovan.retrofit.consumer;

import android.content.Context;

import com.obvovan.DoutianApp;
import com.obvovan.util.ErrorHandler;

import io.reactivex.functions.Consumer;

public class ErrorToastConsumer implements Consumer<Throwable> {
    private final Context mContext;

    public ErrorToastConsumer() {
        this(DoutianApp.getInstance());
    }

    public ErrorToastConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Throwable e) throws Exception {
        ErrorHandler.handleError(e);
    }
}
