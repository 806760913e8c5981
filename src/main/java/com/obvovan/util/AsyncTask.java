/*
 * executeOnExecutor wraps doInBackground in a FutureTask. Its done() hook collects the result and
 * posts it to a main-thread Handler that is created on first use. The posted runnable reads the
 * cancelled flag at that moment to choose between onCancelled and onPostExecute. Each execute call
 * replaces future.
 */
package com.obvovan.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on an executor and the other steps on the main thread: onPreExecute on the
 * caller's thread before the work starts, then onPostExecute with the result, or onCancelled when
 * the task was cancelled through cancelled or future.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Pool sizes follow the CPU count. With 8 cores the core size is max(2, min(7, 4)) = 4 and the
     * maximum is 17; with 1 core they are 2 and 3. Threads above the core size stop after 30 s
     * idle. Extra threads start only once the 128-slot queue is full, and after that execute
     * throws RejectedExecutionException.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            Math.max(2, Math.min(CPU_COUNT - 1, 4)), CPU_COUNT * 2 + 1, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory("async-task"));

    private static Handler mainHandler;

    /**
     * Setting this only changes which callback runs. It does not stop doInBackground.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    protected FutureTask<Result> future;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    public final AsyncTask<Params, Progress, Result> execute(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // Runs on whatever thread calls execute, before the future is built or queued.
        onPreExecute();
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                return doInBackground(params);
            }
        }) {
            // Runs after the future completes: on the worker thread when call returns or throws,
            // or on the cancelling thread.
            @Override
            protected void done() {
                Result result = null;
                try {
                    // get() does not block here because done() runs only after completion.
                    result = get();
                } catch (CancellationException e) {
                    // A cancelled future leaves result null and sets the flag, so onCancelled runs
                    // instead of onPostExecute.
                    cancelled.set(true);
                } catch (InterruptedException e) {
                    cancelled.set(true);
                } catch (ExecutionException e) {
                    // An exception from doInBackground is rethrown from done(). postResult is then
                    // skipped, so neither callback runs.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                }
                postResult(result);
            }
        };
        executor.execute(future);
        return this;
    }

    private void postResult(final Result result) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Read on the main thread when the runnable runs. A flag set after the work
                // finished but before this point still leads to onCancelled.
                if (cancelled.get()) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        });
    }

    /**
     * Synchronized so that threads finishing at the same time create only one Handler.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
