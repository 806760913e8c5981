/*
 * Builds the app's Retrofit from a RetrofitConfig, with one custom call adapter factory in front
 * of the RxJava 2 one. For each service method, Retrofit asks ConfigCallAdapterFactory.get for an
 * adapter. The adapter first passes the raw Call through config.buildCall, then lets the RxJava
 * adapter turn the wrapped call into its reactive type. An Observable result then also goes
 * through config.buildObservable.
 */
package com.velbeno.retrofit;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit from a {@link RetrofitConfig}: Gson bodies, RxJava 2 Observables subscribed on
 * the config's scheduler, and every call and Observable passed through the config.
 */
public final class RetrofitFactory {

    private RetrofitFactory() {
    }

    /**
     * Each config build method is called once per Retrofit built. Retrofit's builder rejects a
     * base url whose path does not end in "/", hence the rule on buildBaseUrl.
     */
    public static Retrofit create(RetrofitConfig config) {
        return new Retrofit.Builder()
                .baseUrl(config.buildBaseUrl())
                .client(config.buildClient())
                .addConverterFactory(GsonConverterFactory.create(config.buildGson()))
                .addCallAdapterFactory(new ConfigCallAdapterFactory(config))
                .build();
    }

    private static final class ConfigCallAdapterFactory extends CallAdapter.Factory {
        private final RetrofitConfig mConfig;
        private final RxJava2CallAdapterFactory mRxFactory;

        ConfigCallAdapterFactory(RetrofitConfig config) {
            mConfig = config;
            // The scheduler is read once, when this factory is made, so later changes to the
            // config's scheduler do not reach this Retrofit.
            mRxFactory = RxJava2CallAdapterFactory.createWithScheduler(config.getExecuteScheduler());
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> delegate =
                    (CallAdapter<Object, Object>) mRxFactory.get(returnType, annotations, retrofit);
            // Null means the return type is not an RxJava type, and Retrofit then asks its next
            // factory.
            if (delegate == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // The call is wrapped before it is adapted, so the stream runs the wrapped
                    // call. The same wrapped call goes to buildObservable, so the config sees the
                    // call the stream actually executes.
                    Call<Object> wrapped = mConfig.buildCall(call);
                    Object adapted = delegate.adapt(wrapped);
                    // Only Observable results get the extra step; Single, Flowable, Maybe or
                    // Completable come back as the delegate made them, still built on the wrapped
                    // call.
                    if (adapted instanceof Observable) {
                        return mConfig.buildObservable((Observable<?>) adapted, wrapped);
                    }
                    return adapted;
                }
            };
        }
    }
}
