package com.velbeno.retrofit.model;

/**
 * One server response: the result code, the error message and the data, all read from the same
 * JSON object (see {@link ResponseWrapperDeserializer}).
 */
public class ResponseWrapper<T> {
    /**
     * The result code of a successful request.
     */
    public static final int RESULT_OK = 1;

    public int mResultCode;
    public String mErrorMessage;
    public T mData;
    /**
     * How long the throttling policy of a result 13 response holds, in milliseconds.
     */
    public long mPolicyExpireMs;
    /**
     * How long to wait before the next request to the same path while the policy holds.
     */
    public long mNextRequestSleepMs;
    /**
     * The HTTP response this came in; set by {@link CallWrapper}, never part of the JSON.
     */
    public transient okhttp3.Response mRawResponse;
}
