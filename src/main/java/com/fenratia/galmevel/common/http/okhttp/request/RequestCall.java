/*
 * Runs a built request asynchronously on the shared client, or on a copy of it when a per-request
 * connect timeout was set. Every outcome goes to the callback through the main-thread handler.
 * Network failures, non-2xx codes and parse errors all end in onError, and only a parsed body
 * reaches onResponse.
 */
package com.fenratia.galmevel.common.http.okhttp.request;

import android.os.Handler;

import com.fenratia.galmevel.common.http.okhttp.OkHttpUtils;
import com.fenratia.galmevel.common.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request: runs it on OkHttp's threads and hands the result to the callback on the main
 * thread. A reply that is not 2xx is an error whose message holds the HTTP code.
 */
public class RequestCall {
    private final Request request;
    private long connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Connect timeout in milliseconds for this request only.
     */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public <T> void execute(final GenericsCallback<T> callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Zero (the default) or a negative value keeps the shared client. newBuilder gives a
        // client with the new timeout that shares the original's connection pool and threads.
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        final Handler handler = OkHttpUtils.getInstance().getMainHandler();
        // Every call reports id 0 to the callback.
        final int id = 0;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A 404 reply, for example, becomes an IOException "request failed,
                        // response code is: 404" and goes to onError like a network failure.
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    // Parsing runs here on OkHttp's thread, not the main thread. Only the delivery
                    // below is posted.
                    final T result = callback.parseNetworkResponse(response, id);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                } finally {
                    // Closed on every path, which releases the connection whether or not the body
                    // was read.
                    response.close();
                }
            }
        });
    }
}
