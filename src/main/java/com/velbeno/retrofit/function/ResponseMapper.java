package com.velbeno.retrofit.function;

import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.functions.Function;

/**
 * Maps a server response to its data, or throws {@link CosmicVideoException} with the server's
 * code and message when the result is not a success.
 */
public class ResponseMapper<T> implements Function<ResponseWrapper<T>, T> {

    @Override
    public T apply(ResponseWrapper<T> response) throws Exception {
        if (response.mResultCode != ResponseWrapper.RESULT_OK) {
            throw new CosmicVideoException(response);
        }
        return response.mData;
    }
}
