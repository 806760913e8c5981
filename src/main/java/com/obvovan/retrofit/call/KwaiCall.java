/*
 * Call decorator that forwards every operation to a wrapped Retrofit call. The one exception is
 * execute, which adds a captcha_token field to a form-encoded body once an antispam token is set.
 * The token is set through setAntispamToken before execution and carried over by clone.
 */
package com.obvovan.retrofit.call;

import android.text.TextUtils;

import com.velbeno.utility.reflect.ReflectUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KwaiCall<T> implements Call<T>
{
    private static final String KEY_CAPTCHA_TOKEN = "captcha_token";

    private final Call<T> mRawCall;
    private String mAntispamToken;

    public KwaiCall(Call<T> rawCall)
    {
        mRawCall = rawCall;
    }

    public void setAntispamToken(String antispamToken)
    {
        mAntispamToken = antispamToken;
    }

    @Override
    public Response<T> execute() throws IOException
    {
        Request rawRequest = mRawCall.request();

        // Only a non-empty token combined with a FormBody changes the request. Any other body, or
        // no body, is sent as it was.
        if (!TextUtils.isEmpty(mAntispamToken))
        {
            RequestBody body = rawRequest.body();
            if (body instanceof FormBody)
            {
                // Existing fields are copied in order and the token is appended last. For example,
                // a=1, b=2 becomes a=1, b=2, captcha_token=T. Reflection is used because OkHttp's
                // Request exposes no setter for its body.
                FormBody.Builder builder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                int size = formBody.size();
                for (int i = 0; i < size; i++)
                {
                    builder.add(formBody.name(i), formBody.value(i));
                }
                builder.add(KEY_CAPTCHA_TOKEN, mAntispamToken);
                // Swap in the extended form body on the existing request
                ReflectUtils.setField(rawRequest, "body", builder.build());
            }
        }

        return mRawCall.execute();
    }

    @Override
    public void enqueue(final Callback<T> callback)
    {
        // Results are forwarded unchanged, so callbacks receive the raw call rather than this
        // wrapper. The token is not added on this path.
        mRawCall.enqueue(new Callback<T>()
        {
            @Override
            public void onResponse(Call<T> call, Response<T> response)
            {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t)
            {
                callback.onFailure(call, t);
            }
        });
    }

    @Override
    public boolean isExecuted()
    {
        return mRawCall.isExecuted();
    }

    @Override
    public void cancel()
    {
        mRawCall.cancel();
    }

    @Override
    public boolean isCanceled()
    {
        return mRawCall.isCanceled();
    }

    @Override
    public Call<T> clone()
    {
        // Copying the token means a cloned retry still sends the captcha field.
        KwaiCall<T> call = new KwaiCall<>(mRawCall.clone());
        call.setAntispamToken(mAntispamToken);
        return call;
    }

    @Override
    public Request request()
    {
        return mRawCall.request();
    }

    @Override
    public Timeout timeout()
    {
        return mRawCall.timeout();
    }
}
