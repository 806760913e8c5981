package com.obvovan.retrofit.consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.Call;

/**
 * Has the RxJava retryWhen handler shape, but every upstream error is mapped straight back to
 * Observable.error, so the source is never resubscribed.
 */
public class AntispamFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final Call mCall;

    public AntispamFunction(Call call) {
        mCall = call;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) throws Exception {
                return Observable.error(e);
            }
        });
    }
    private static final int REQ_ANTISPAM_VERIFY = 18;
}
