/*
 * Base for resolvers that send one HTTP request and turn the reply body into addresses. get resets
 * the state, gets a request from the subclass's buildRequest and enqueues it on the OkHttpClient.
 * It then blocks on the instance monitor until a callback sets ready or the timeout passes. The
 * callback stores parseBody's list or records the failure. get then returns the list, throws
 * ExecutionException wrapping the failure, or throws TimeoutException. Each get sends a new
 * request.
 */
package com.velbeno.httpdns.future;

import com.velbeno.httpdns.ResolvedAddress;
import com.velbeno.utility.async.BaseFuture;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class ResolveFuture extends BaseFuture {
    private final OkHttpClient client;
    protected final String host;
    private Throwable error;
    private boolean ready;
    private List<ResolvedAddress> result;
    protected final long ttl;

    protected abstract Request buildRequest();

    protected abstract List<ResolvedAddress> parseBody(String body) throws IOException;

    public ResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
        this.client = okHttpClient;
        this.host = hostName;
        this.ttl = expiresInMs;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return await(timeout, unit);
    }

    private List<ResolvedAddress> await(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // These are reset so a repeated get does not see the previous call's outcome.
        this.ready = false;
        this.error = null;
        this.result = null;
        Request request = buildRequest();
        this.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public final void onFailure(okhttp3.Call call, IOException error) {
                ResolveFuture.this.error = error;
                synchronized (ResolveFuture.this) {
                    ResolveFuture.this.ready = true;
                    ResolveFuture.this.notifyAll();
                }
            }

            @Override
            public final void onResponse(okhttp3.Call call, Response response) throws IOException {
                try {
                    // A non-2xx status becomes an IOException so it takes the same path as network
                    // and parse failures. A 503 reply, for example, ends as an ExecutionException
                    // caused by "HTTP 503".
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // The whole body is read and decoded as UTF-8 before the subclass parses it.
                    ResolveFuture.this.result = ResolveFuture.this.parseBody(new String(response.body().bytes(), "utf-8"));
                } catch (Throwable t) {
                    ResolveFuture.this.error = t;
                }
                synchronized (ResolveFuture.this) {
                    ResolveFuture.this.ready = true;
                    ResolveFuture.this.notifyAll();
                }
            }
        });
        synchronized (this) {
            if (!this.ready) {
                // This is a single wait. If it returns before ready is set, the check below
                // reports a timeout. A timeout that converts to 0 ms makes Object.wait block until
                // notified.
                wait(unit.toMillis(timeout));
            }
        }
        if (!this.ready) {
            throw new TimeoutException();
        } else if (this.error != null) {
            throw new ExecutionException(this.error);
        } else {
            return this.result;
        }
    }
}
