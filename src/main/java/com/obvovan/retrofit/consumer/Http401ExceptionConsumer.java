/*
 * Reacts only to a RetrofitException whose cause is an HttpException with status 401, handing that
 * HttpException to ErrorHandler.handleUnauthorized. Other objects and other status codes are
 * ignored.
 */
package com.obvovan.retrofit.consumer;

import com.obvovan.util.ErrorHandler;
import com.velbeno.retrofit.model.RetrofitException;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

public class Http401ExceptionConsumer implements Consumer<Object> {
    @Override
    public void accept(Object o) throws Exception {
        if (o instanceof RetrofitException) {
            // A null cause fails the instanceof test and is ignored.
            Throwable throwable = ((RetrofitException) o).getCause();
            if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                ErrorHandler.handleUnauthorized((HttpException) ((RetrofitException) o).getCause());
            }
        }
    }
}
