/*
 * Pulls the request URL out of a failed network call's throwable, looking in one of three places
 * depending on its type: a retrofit HttpException's raw response, a CosmicVideoException's stored
 * response, or a RetrofitException's stored request. Both methods test the types in that same
 * order and return an empty string for null or any other type; the second passes each URL through
 * url().url() and formatUrl first.
 */
package com.obvovan.error;

import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.retrofit.model.RetrofitException;
import com.velbeno.utility.utils.NetworkUtils;

import retrofit2.HttpException;

public final class HttpErrors {
    public static String getRequestUrl(Throwable error) {
        // Stays empty when error is null, since instanceof is false for null, or when no branch
        // matches.
        String requestUrl = "";

        if (error instanceof HttpException) {
            try {
                // HttpException.response() can be null, so the whole chain sits inside the try.
                requestUrl = ((HttpException) error).response().raw().request().url().toString();
            } catch (Exception e) {
                // no request attached; keep the empty string
            }
        } else if (error instanceof CosmicVideoException && ((CosmicVideoException) error).mResponse != null) {
            CosmicVideoException cosmicVideoException = (CosmicVideoException) error;
            // Only mResponse is tested and there is no try here, so any exception from the rest of
            // this chain reaches the caller.
            requestUrl = cosmicVideoException.mResponse.mRawResponse.request().url().toString();
        } else if (error instanceof RetrofitException) {
            RetrofitException retrofitException = (RetrofitException) error;
            requestUrl = retrofitException.mRequest.url().toString();
        }

        return requestUrl;
    }

    /**
     * Same sources as getRequestUrl, but each URL goes through url().url() and
     * NetworkUtils.formatUrl before it is returned.
     */
    public static String getRequestUrlWithoutQuery(Throwable error) {
        String requestUrl = "";
        if (error instanceof HttpException) {
            try {
                requestUrl = NetworkUtils.formatUrl(((HttpException) error).response().raw().request().url().url().toString());
            } catch (Exception ex) {
                // no request attached; keep the empty string
            }
        } else if (error instanceof CosmicVideoException && ((CosmicVideoException) error).mResponse != null) {
            CosmicVideoException cosmicVideoException = (CosmicVideoException) error;
            requestUrl = NetworkUtils.formatUrl(cosmicVideoException.mResponse.mRawResponse.request().url().url().toString());
        } else if (error instanceof RetrofitException) {
            RetrofitException retrofitException = (RetrofitException) error;
            requestUrl = NetworkUtils.formatUrl(retrofitException.mRequest.url().url().toString());
        }

        return requestUrl;
    }
}
