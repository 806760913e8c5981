package com.velbeno.retrofit.consumer;

import android.util.Log;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Hooks run on the end of every request Observable.
 */
public final class RetrofitActions {
    private static final String TAG = "Retrofit";

    /**
     * Nothing is left to do when a request completes; errors are logged by {@link #ON_ERROR}.
     */
    public static final Action ON_COMPLETE = () -> {
    };

    public static final Consumer<Throwable> ON_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
            Log.w(TAG, "request failed", e);
        }
    };

    private RetrofitActions() {
    }
}
