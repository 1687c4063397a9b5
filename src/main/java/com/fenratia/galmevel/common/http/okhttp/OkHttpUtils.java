/*
 * Creates, on first use, one shared OkHttpClient with 10-second connect, read and write timeouts,
 * plus one Handler on the main looper. RequestCall runs requests on this client and posts results
 * through this handler. post() returns a new PostFormBuilder on each call, so builders share no
 * state.
 */
package com.fenratia.galmevel.common.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.fenratia.galmevel.common.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holder of the app's one OkHttpClient, with builders for form requests whose callbacks arrive
 * on the main thread.
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;
    private final Handler mainHandler;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        // Double-checked locking. The volatile field makes a fully built instance visible to other
        // threads, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * A POST with a url-encoded form body.
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
