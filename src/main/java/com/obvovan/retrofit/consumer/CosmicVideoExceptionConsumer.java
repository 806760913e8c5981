package com.obvovan.retrofit.consumer;

import com.obvovan.DoutianApp;
import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.functions.Consumer;

/**
 * Turns any ResponseWrapper whose resultCode is not 1 into a CosmicVideoException. Objects of
 * other types pass through untouched.
 */
public class CosmicVideoExceptionConsumer implements Consumer<Object> {
    @Override
    public void accept(Object o) throws Exception {
        if (o instanceof ResponseWrapper) {
            ResponseWrapper responseWrapper = (ResponseWrapper) o;
            switch (responseWrapper.mResultCode) {
                // The security refresh runs only for a logged-in user, and -401 still throws below
                // because it is not 1.
                case -401:
                    if (DoutianApp.currentUser.isLogined()) {
                        DoutianApp.currentUser.updateSecurity();
                    }
                    break;
                default:
                    break;
            }
            if (responseWrapper.mResultCode != 1) {
                throw new CosmicVideoException((ResponseWrapper) o);
            }
        }
    }
}
