/*
 * Adapts one OkHttp call to FileDownloader's connection interface. Headers and the method collect
 * on a request builder, execute builds the request once and runs it, and the header, code and
 * stream getters read the stored response. ending closes the body and clears both, so the next use
 * starts fresh. Creator builds one client lazily and gives it to every connection.
 */
package com.velbeno.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * FileDownloader's connection over OkHttp, so downloads share OkHttp's connection pool.
 */
public class OkHttpConnection implements FileDownloadConnection {
    private final OkHttpClient mClient;
    private final Request.Builder mRequestBuilder;
    private Request mRequest;
    private Response mResponse;

    OkHttpConnection(String url, OkHttpClient client) {
        mRequestBuilder = new Request.Builder().url(url);
        mClient = client;
    }

    @Override
    public void addHeader(String name, String value) {
        mRequestBuilder.addHeader(name, value);
    }

    /**
     * FileDownloader adds the Range header itself.
     */
    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Reading the stream before execute, or from a response with no body, throws instead of
        // returning null.
        if (mResponse == null || mResponse.body() == null) {
            throw new IOException("Please invoke #execute first!");
        }
        return mResponse.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (mRequest == null) {
            // The request is built lazily and kept, so headers added after this or after execute
            // are not sent until ending clears it.
            mRequest = mRequestBuilder.build();
        }
        return mRequest.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return mResponse == null ? null : mResponse.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return mResponse == null ? null : mResponse.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // A null body is passed, which OkHttp's builder accepts for methods such as GET and HEAD.
        mRequestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }
        // Runs synchronously on the caller's thread and stores the response for any HTTP status;
        // network failures throw IOException instead.
        mResponse = mClient.newCall(mRequest).execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (mResponse == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return mResponse.code();
    }

    @Override
    public void ending() {
        // Clearing the request lets later headers reach the next execute, and closing the body
        // frees the underlying connection.
        mRequest = null;
        if (mResponse != null) {
            ResponseBody body = mResponse.body();
            if (body != null) {
                body.close();
            }
            mResponse = null;
        }
    }

    /**
     * Makes the connections; the client is built from the given builder on first use and shared.
     */
    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        private final OkHttpClient.Builder mBuilder;
        private OkHttpClient mClient;

        public Creator(OkHttpClient.Builder builder) {
            mBuilder = builder;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            // The lock makes concurrent first calls build a single client, which every connection
            // then reuses without locking.
            synchronized (this) {
                if (mClient == null) {
                    mClient = mBuilder.build();
                }
            }
            return new OkHttpConnection(url, mClient);
        }
    }
}
