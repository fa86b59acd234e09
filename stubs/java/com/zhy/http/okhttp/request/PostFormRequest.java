// Stand-in for okhttputils' PostFormRequest: a POST whose params go form-encoded into the body.
package com.zhy.http.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormRequest extends OkHttpRequest {
    public PostFormRequest(String url, Map<String, String> headers, Map<String, String> params, int id) {
        super(url, headers, params, id);
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        // Form body only; okhttputils switches to multipart when files are given.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return builder.url(url).post(body.build()).build();
    }
}
