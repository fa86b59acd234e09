// Stand-in for okhttputils' OkHttpRequest: what a builder collected (url, headers, params, id), turned into an okhttp3.Request by the subclass for its method.
package com.zhy.http.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequest {
    protected final String url;
    protected final Map<String, String> headers;
    protected final Map<String, String> params;
    protected final int id;

    protected OkHttpRequest(String url, Map<String, String> headers, Map<String, String> params, int id) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.headers = new LinkedHashMap<>(headers);
        this.params = new LinkedHashMap<>(params);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Builds the okhttp3 request: the url and headers here, the method and params by the subclass. */
    Request generateRequest() {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            headerBuilder.add(header.getKey(), header.getValue());
        }
        Request.Builder builder = new Request.Builder().headers(headerBuilder.build());
        return buildRequest(builder);
    }

    protected abstract Request buildRequest(Request.Builder builder);

    public RequestCall build() {
        return new RequestCall(this);
    }
}
