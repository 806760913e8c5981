package com.velbeno.retrofit.model;

/**
 * A response whose result is not a success, with the server's code and message.
 */
public class CosmicVideoException extends Exception {
    public final ResponseWrapper<?> mResponse;
    public final int mErrorCode;
    public final String mErrorMessage;

    public CosmicVideoException(ResponseWrapper<?> response) {
        super(response.mErrorMessage);
        mResponse = response;
        mErrorCode = response.mResultCode;
        mErrorMessage = response.mErrorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
