/*
 * Decides, inside retryWhen, whether a failed call is retried. The errors stream is flat-mapped so
 * that at most one refresh call runs per subscription, and the result of that refresh is what
 * triggers the retry.
 */
package com.obvovan.retrofit.consumer;

import com.obvovan.DoutianApp;
import com.obvovan.model.response.SecurityResponse;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.retrofit.model.CosmicVideoException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.Call;

/**
 * The retryWhen handler: a -401 (service token no longer valid) of a logged-in user refreshes the
 * token with the pass token once and runs the call again; every other error passes on.
 */
public class AntispamFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final Call mCall;

    public AntispamFunction(Call call) {
        mCall = call;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            // This flag lives in the Function built on each apply call, so it covers one
            // subscription. A second -401 after a refresh therefore ends the chain instead of
            // looping.
            private boolean refreshed;

            @Override
            public ObservableSource<?> apply(Throwable e) throws Exception {
                if (!refreshed && e instanceof CosmicVideoException && ((CosmicVideoException) e).mErrorCode == -401
                        && DoutianApp.currentUser.isLogined()) {
                    refreshed = true;
                    // The current user is updated in doOnNext before the value reaches retryWhen.
                    // That emitted value is what makes retryWhen resubscribe. If the refresh call
                    // fails, its error ends the chain.
                    return DoutianApp.getAccountApiService()
                            .updateSecurity(DoutianApp.getApiHost(), DoutianApp.currentUser.getToken())
                            .map(new ResponseMapper<SecurityResponse>())
                            .doOnNext(DoutianApp.currentUser::updateFromSecurityResponse);
                }
                // An error observable returned from flatMap terminates the retry stream, so the
                // original error reaches the subscriber.
                return Observable.error(e);
            }
        });
    }
    private static final int REQ_ANTISPAM_VERIFY = 18;
}
