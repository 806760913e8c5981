/*
 * Offers Android's main-thread scheduler as one shared constant for observing request results; the
 * class cannot be instantiated.
 */
package com.velbeno.retrofit.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RetrofitSchedulers {
    /**
     * Where request results are delivered.
     */
    public static final Scheduler MAIN = AndroidSchedulers.mainThread();

    private RetrofitSchedulers() {
    }
}
