/*
 * Retrofit configuration that wires the app's parameters, interceptors, JSON settings and Rx error
 * handling into API services. buildBaseUrl picks a path prefix from the route type and a global
 * flag. buildClient lazily creates one OkHttpClient shared by all instances. buildCall wraps calls
 * in KwaiCall so an antispam token can be added. buildObservable layers response checks, retry and
 * error reporting onto each request's stream. A static block installs a global RxJava error
 * handler when the class loads.
 */
package com.obvovan.retrofit;

import com.obvovan.DoutianApp;
import com.obvovan.json.JsonConfig;
import com.obvovan.retrofit.call.KwaiCall;
import com.obvovan.retrofit.consumer.AntispamFunction;
import com.obvovan.retrofit.consumer.CosmicVideoExceptionConsumer;
import com.obvovan.retrofit.consumer.ErrorReportConsumer;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.retrofit.consumer.Http401ExceptionConsumer;
import com.obvovan.retrofit.throttling.ThrottlingConsumer;
import com.obvovan.retrofit.throttling.ThrottlingInterceptor;
import com.google.gson.Gson;
import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.retrofit.consumer.RetrofitActions;
import com.velbeno.retrofit.function.ConsumerHelper;
import com.velbeno.retrofit.interceptor.HeaderInterceptor;
import com.velbeno.retrofit.interceptor.ParamsInterceptor;
import com.velbeno.retrofit.interceptor.ResponseInterceptor;
import com.velbeno.retrofit.model.CallWrapper;
import com.velbeno.retrofit.scheduler.RetrofitSchedulers;
import com.velbeno.router.RouteType;
import com.velbeno.router.Router;
import com.velbeno.router.interceptor.RouterFallbackInterceptor;
import com.velbeno.router.interceptor.RouterHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class CosmicVideoRetrofitConfig implements RetrofitConfig
{
    /**
     * createOkHttpClientBuilder applies this value in seconds, so API calls allow 15 seconds each
     * for connect, read and write.
     */
    private static final int DEFAULT_TIMEOUT_MS = 15;
    private static final int DEFAULT_UPLOAD_TIMEOUT_MS = 60;
    private static final Random RANDOM = new Random();
    /**
     * Static, so one client serves every instance whatever its route type or scheduler. It is
     * created on the first buildClient call.
     */
    private static OkHttpClient sApiClient;
    private static OkHttpClient sUploadClient;
    private final Scheduler mScheduler;
    private final RouteType mRouteType;
    private CosmicVideoParams mParams;

    /**
     * Runs once at class load and replaces RxJava's global handler for errors that cannot reach a
     * subscriber, so those errors are shown as a toast.
     */
    static
    {
        // Undelivered Rx errors are shown as a toast
        Consumer<Throwable> errorConsumer = (e) -> new ErrorToastConsumer(DoutianApp.getInstance()).accept(e);
        RxJavaPlugins.setErrorHandler(errorConsumer);
    }

    public CosmicVideoRetrofitConfig(RouteType routeType, Scheduler scheduler)
    {
        mRouteType = routeType;
        mScheduler = scheduler;
    }

    @Override
    public Scheduler getExecuteScheduler()
    {
        return mScheduler;
    }

    @Override
    public Gson buildGson()
    {
        return JsonConfig.GSON;
    }

    /**
     * Returns a new params object on every call. createOkHttpClientBuilder calls it twice, so the
     * header and params interceptors hold separate instances.
     */
    public Params buildParams()
    {
        return new CosmicVideoParams();
    }

    @Override
    public String buildBaseUrl()
    {
        String baseUrl;

        // For LOGIN, the path is "/pass/cosmic/" when the flag is false and "/pass/amazing/" when
        // it is true. Other route types get "/rest/" or "/rest/amazing/". The trailing slash lets
        // Retrofit resolve relative endpoint paths under it.
        if (!DoutianApp.TRUE_FLAG) {
            switch (mRouteType)
            {
                case LOGIN:
                    baseUrl = Router.getBaseUrl(mRouteType) + "/pass/cosmic/";
                    break;
                default:
                    baseUrl = Router.getBaseUrl(mRouteType) + "/rest/";
                    break;
            }
        } else {
            switch (mRouteType)
            {
                case LOGIN:
                    baseUrl = Router.getBaseUrl(mRouteType) + "/pass/amazing/";
                    break;
                default:
                    baseUrl = Router.getBaseUrl(mRouteType) + "/rest/amazing/";
                    break;
            }
       }

        return baseUrl;
    }

    /**
     * Interceptors run in the order added: throttling, host routing, router fallback, header
     * injection, response handling, then URL/body params.
     */
    private OkHttpClient.Builder createOkHttpClientBuilder(int timeout)
    {
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new ThrottlingInterceptor())
                .addInterceptor(new RouterHostInterceptor(DoutianApp::getRouter))
                .addInterceptor(new RouterFallbackInterceptor())
                .addInterceptor(new HeaderInterceptor(buildParams()))
                .addInterceptor(new ResponseInterceptor())
                .addInterceptor(new ParamsInterceptor(buildParams()));
    }

    @Override
    public OkHttpClient buildClient()
    {
        // Built on first use with the 15-second timeout and returned unchanged afterwards.
        if (sApiClient == null)
        {
            sApiClient = createOkHttpClientBuilder(DEFAULT_TIMEOUT_MS)
                    .build();
        }
        return sApiClient;
    }

    @Override
    public Call<Object> buildCall(Call<Object> call)
    {
        // The raw call goes inside CallWrapper and then KwaiCall, so execution can append an
        // antispam token to form bodies.
        return new KwaiCall<>(new CallWrapper<>(call));
    }

    @Override
    public Observable<?> buildObservable(Observable<?> observable, final Call<Object> call)
    {
        // Operators after observeOn run on the main scheduler. The doOnNext consumers inspect each
        // response, and the 401 consumer sees errors before retryWhen. AntispamFunction may
        // resubscribe, which reruns the upstream consumers on each attempt. Only errors that
        // survive the retry reach ErrorReportConsumer.
        return observable.observeOn(RetrofitSchedulers.MAIN)
                .doOnComplete(RetrofitActions.ON_COMPLETE)
                .doOnError(RetrofitActions.ON_ERROR)
                .doOnNext(new ThrottlingConsumer())
                .doOnNext(new CosmicVideoExceptionConsumer())
                .doOnError(new Http401ExceptionConsumer())
                .retryWhen(new AntispamFunction(call))
                .doOnError(ConsumerHelper.wrap(new ErrorReportConsumer(call)));
    }
}
