// Stand-in for okhttputils' OtherRequestBuilder (PUT/DELETE/PATCH): the app only constructs and returns it (HttpUtil.put()/delete()/patch()), it calls no member, so it only keeps the method.
package com.zhy.http.okhttp.builder;

public class OtherRequestBuilder {
    private final String method;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }
}
