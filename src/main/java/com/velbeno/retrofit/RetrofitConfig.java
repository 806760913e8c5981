package com.velbeno.retrofit;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;

/**
 * Everything {@link RetrofitFactory} needs to build a Retrofit: base url, client, Gson, the
 * scheduler requests run on, and the wrapping of each call and its Observable.
 */
public interface RetrofitConfig {

    Scheduler getExecuteScheduler();

    Gson buildGson();

    /**
     * Must end with "/".
     */
    String buildBaseUrl();

    OkHttpClient buildClient();

    Call<Object> buildCall(Call<Object> call);

    Observable<?> buildObservable(Observable<?> observable, Call<Object> call);

    /**
     * The parameters the interceptors add to each request.
     */
    interface Params {

        Map<String, String> getHeaders();

        Map<String, String> getUrlParams();

        Map<String, String> getBodyParams();

        /**
         * Signature of a request from its method, path, query and form parameters; empty when the
         * request is not signed.
         */
        String computeSignature(String method, String path, Map<String, String> queries,
                                Map<String, String> forms);

        String computeTokenSignature(String data, String salt);
    }
}
