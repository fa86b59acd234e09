// Stand-in for okhttputils' RequestCall: one built request and its okhttp3 Call on the client of OkHttpUtils.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    /** The okhttp3 call, made on first use with the client OkHttpUtils holds. */
    public synchronized Call getCall() {
        if (call == null) {
            request = okHttpRequest.generateRequest();
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    /** Sends the request; the callback (may be null) gets the result on the main thread. */
    public void execute(Callback callback) {
        getCall();
        if (callback != null) {
            callback.onBefore(request, okHttpRequest.getId());
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
