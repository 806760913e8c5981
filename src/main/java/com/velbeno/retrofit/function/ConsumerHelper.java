package com.velbeno.retrofit.function;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ConsumerHelper {
    private static final String TAG = "ConsumerHelper";

    private ConsumerHelper() {
    }

    /**
     * A consumer that runs the given one and logs what it throws instead of passing it on, so a
     * side step cannot end the stream it watches.
     */
    public static <T> Consumer<T> wrap(final Consumer<T> consumer) {
        return new Consumer<T>() {
            @Override
            public void accept(T t) {
                try {
                    consumer.accept(t);
                } catch (Throwable e) {
                    Log.w(TAG, "consumer failed", e);
                }
            }
        };
    }
}
