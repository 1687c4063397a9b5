/*
 * Collects a url and form fields, then builds an OkHttp POST request with a url-encoded body,
 * wrapped in a RequestCall.
 */
package com.fenratia.galmevel.common.http.okhttp.builder;

import com.fenratia.galmevel.common.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {
    private String url;
    /**
     * Keeps insertion order for the body. A repeated key keeps the last value given.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Form fields; null values are left out.
     */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null key or value are skipped rather than sent.
            if (entry.getKey() != null && entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // url must have been set. OkHttp rejects a null or malformed url here.
        Request request = new Request.Builder().url(url).post(body.build()).build();
        return new RequestCall(request);
    }
}
