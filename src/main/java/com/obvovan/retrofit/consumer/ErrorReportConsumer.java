/*
 * On a failed request, looks up request URLs: through HttpErrors, from the held Call, and from the
 * exception itself. The type of exception picks where its request is read from. Nothing is looked
 * up when the network is unavailable. Failures inside the type-specific block are caught and
 * printed; the three calls before it are outside that catch.
 */
package com.obvovan.retrofit.consumer;

import com.obvovan.DoutianApp;
import com.obvovan.error.HttpErrors;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.retrofit.model.RetrofitException;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.functions.Consumer;

import retrofit2.Call;
import retrofit2.HttpException;

public class ErrorReportConsumer implements Consumer<Throwable> {
    final Call<Object> mCall;

    public ErrorReportConsumer(Call<Object> call) {
        mCall = call;
    }

    @Override
    public void accept(Throwable e) throws Exception {
        if (!NetworkUtils.isNetworkAvailable(DoutianApp.getInstance())) {
            return;
        }
        HttpErrors.getRequestUrlWithoutQuery(e);
        HttpErrors.getRequestUrl(e);
        mCall.request().url();
        // The branches are tested in order, so an exception matching an earlier type never reaches
        // a later branch.
        try {
            if (e instanceof CosmicVideoException) {
                ((CosmicVideoException) e).mResponse.mRawResponse.request().url();
            } else if (e instanceof HttpException) {
                ((HttpException) e).response().raw().request().url();
            } else if (e instanceof RetrofitException) {
                ((RetrofitException) e).mRequest.url();
                e.getCause();
            }

        } catch (Throwable e2) {
            // Catching Throwable means a null response or request inside the exception is printed,
            // not rethrown.
            ThrowableExtension.printStackTrace(e2);
        }

    }
}
