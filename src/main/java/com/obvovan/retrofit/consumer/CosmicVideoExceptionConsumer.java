/*
 * Turns any ResponseWrapper whose mResultCode is not 1 into a thrown CosmicVideoException carrying
 * that wrapper. A wrapper with code 1 returns quietly.
 */
package com.obvovan.retrofit.consumer;

import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.functions.Consumer;

public class CosmicVideoExceptionConsumer implements Consumer<Object> {
    @Override
    public void accept(Object o) throws Exception {
        // Objects of any other type, including null, fail this test and pass untouched.
        if (o instanceof ResponseWrapper) {
            ResponseWrapper responseWrapper = (ResponseWrapper) o;
            // A -401 is refreshed and retried by AntispamFunction, the chain's retryWhen.
            if (responseWrapper.mResultCode != 1) {
                throw new CosmicVideoException((ResponseWrapper) o);
            }
        }
    }
}
