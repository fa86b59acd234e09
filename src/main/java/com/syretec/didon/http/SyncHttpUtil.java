/*
 * Sends requests with async-http's SyncHttpClient, which runs each request on the calling thread
 * and calls the handler before returning. getInstance shares one instance and one client, and
 * getClient adds the token header before each request. The get overload that takes an HttpCallBack
 * can answer from ACache. It keys the cache by the MD5 of the URL and params, and on a hit it
 * replays the stored body through loadSuccess without a request. getResponseHandler maps failures
 * to HttpState codes and messages. loadSuccess parses and caches like HttpUtil's version, but has
 * no message rules or re-login dialog.
 */
package com.syretec.didon.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.UserHelp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 同步Http请求工具类
 */
public class SyncHttpUtil {

    private SyncHttpClient client;


    private static String BASE_URL = "http://203.0.113.10:21000/jinbang";
    private static String BASE_URL2 = "http://203.0.113.10:22000/msg_handler";

    public SyncHttpUtil() {
        client = new SyncHttpClient();
        // Sets zero retries and a 10000 ms timeout.
        client.setMaxRetriesAndTimeout(0, 10000);
    }

    /**
     * The header is added to the shared client itself, not to a single request.
     */
    private AsyncHttpClient getClient() {
        MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getLoginToken())) {
            client.addHeader("_token", userInfo.getLoginToken());
        }
        return client;
    }

    private static SyncHttpUtil mHttpUtil;


    public static synchronized SyncHttpUtil getInstance() {
        if (mHttpUtil == null) {
            mHttpUtil = new SyncHttpUtil();
        }
        return mHttpUtil;
    }


    /**
     * With no callback, the request is sent without a handler. With caching off, it always goes to
     * the network. Otherwise the cache is checked first.
     */
    public void get(String urlString, com.loopj.android.http.RequestParams params, HttpCallBack httpCallBack) {
        if (httpCallBack == null) {
            getClient().get(getAbsoluteUrl(urlString), params, null);
            return;
        }
        if (httpCallBack.aCache == null) {
            getClient().get(getAbsoluteUrl(urlString), params, getResponseHandler(httpCallBack));
            return;
        }
        // The key hashes the relative URL plus params.toString(), so the same URL with different
        // params gives a different entry. loadSuccess later stores the fresh body under this key.
        httpCallBack.CACHE_KEY = MD5Util.getMD5String(urlString + (params == null ? "" : params.toString()));
        String str = httpCallBack.aCache.getAsString(httpCallBack.CACHE_KEY);
        if (TextUtils.isEmpty(str)) {
            getClient().get(getAbsoluteUrl(urlString), params, getResponseHandler(httpCallBack));
        } else {
            // A cached body is replayed with status success and no headers; onStart is not called
            // on this path.
            loadSuccess(HttpState.success, null, str, httpCallBack);
        }

    }


    public void post(String urlString,
                     com.loopj.android.http.RequestParams params,
                     HttpCallBack httpCallBack) {
        if (httpCallBack == null) {
            getClient().post(getAbsoluteUrl(urlString), params, null);
            return;
        }
        postData(urlString, params, httpCallBack);
    }

    /**
     * BASE_URL is static, so this changes the base address for every caller. The get2 and post2
     * methods keep using BASE_URL2.
     */
    public void setBaseUrl(String urlString) {
        this.BASE_URL = urlString;
    }

    public void get(String urlString,
                    com.loopj.android.http.RequestParams params,
                    AsyncHttpResponseHandler res) {
        getClient().get(getAbsoluteUrl(urlString), params, res);
    }

    /**
     * uString is used as a full URL, with no base address.
     */
    public void get(String uString, FileAsyncHttpResponseHandler handler) {
        getClient().get(uString, handler);
    }


    public void post(String urlString,
                     com.loopj.android.http.RequestParams params,
                     AsyncHttpResponseHandler res) {
        getClient().post(getAbsoluteUrl(urlString), params, res);
    }

    public void get2(String urlString,
                     com.loopj.android.http.RequestParams params,
                     HttpCallBack httpCallBack) {
        // Skips the cache; getResponseHandler accepts a null callback.
        getClient().get(getAbsoluteUrl2(urlString), params, getResponseHandler(httpCallBack));
    }

    public void post2(String urlString,
                      com.loopj.android.http.RequestParams params,
                      HttpCallBack httpCallBack) {
        getClient().post(getAbsoluteUrl2(urlString), params, getResponseHandler(httpCallBack));
    }

    private void postData(String urlString,
                          com.loopj.android.http.RequestParams params,
                          HttpCallBack httpCallBack) {
        if (httpCallBack == null) {
            getClient().post(getAbsoluteUrl(urlString), params, null);
            return;
        }
        getClient().post(getAbsoluteUrl(urlString), params,
                getResponseHandler(httpCallBack));
    }

    /**
     * Wraps HttpCallBack in a text handler. Each callback method checks for null, so a missing
     * HttpCallBack turns results into no-ops.
     */
    private TextHttpResponseHandler getResponseHandler(
            final HttpCallBack httpCallBack) {
        return new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (httpCallBack != null) {
                    httpCallBack.onStart();
                }
            }

            // 失败
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                if (httpCallBack == null)
                    return;
                // The message suffix picks the code. An unreachable network gives netErro, no
                // response or a timeout gives respondErro, and a refused connection gives
                // serviceRefused. A 405 keeps its status with a fixed message, and any other error
                // passes the exception message as the body. With no throwable or message, status
                // and body pass through unchanged.
                if (throwable != null && throwable.getMessage() != null) {
                    if (throwable.getMessage().endsWith("Network is unreachable")) {
                        statusCode = HttpState.netErro;
                        responseString = "当前网络不可用";
                    } else if (throwable.getMessage().endsWith(
                            "failed to respond")
                            || throwable.getMessage().endsWith("timed out")) {
                        statusCode = HttpState.respondErro;
                        responseString = "服务器回应超时";
                    } else if (throwable.getMessage().endsWith(
                            "Connection refused")) {
                        statusCode = HttpState.serviceRefused;
                        responseString = "服务器拒绝访问";
                    }else if(statusCode==405){
                        responseString="方法不允许";
                    } else{
                        responseString = throwable.getMessage();
                    }
                }
                httpCallBack.onFailure(statusCode, headers, responseString,
                        throwable);
            }

            // 成功
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                loadSuccess(statusCode, headers, responseString, httpCallBack);
            }
        };
    }

    private void loadSuccess(int statusCode, Header[] headers,
                             String responseString, HttpCallBack httpCallBack) {
        if (httpCallBack == null)
            return;
        int code = HttpState.success;
        // Stricter than HttpUtil's check: the body must start with '{' and end with '}', so a JSON
        // array counts as a server error.
        if (TextUtils.isEmpty(responseString) || !responseString.startsWith("{") || !responseString.endsWith("}")
                ) {
            HttpResponse  httpResponse = new HttpResponse();
            httpResponse.msg = "请求失败：服务器错误";
            httpCallBack.onSuccess(HttpState.serviceErro, headers,
                    responseString, httpResponse);
        } else {

            Gson gson = new Gson();
            HttpResponse httpResponse;
            try {
                httpResponse = gson.fromJson(responseString,
                        new TypeToken<HttpResponse>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                httpResponse = null;
            }

            if(httpResponse==null){
                httpResponse=new HttpResponse();
                httpResponse.msg = "解析错误";
                code=HttpState.jsonErro;
            }else {
                // The body is stored only after it parses. A cache hit replayed through here is
                // stored again with a fresh save time.
                if (httpCallBack.aCache != null && httpCallBack.CACHE_KEY != null)
                    httpCallBack.aCache.put(httpCallBack.CACHE_KEY,responseString, httpCallBack.getCacheTime());
            }
            httpCallBack.onSuccess(code, headers, responseString, httpResponse);
        }
    }

    // 获取绝对地址
    private String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation onto the static BASE_URL, which setBaseUrl may have changed.
        return BASE_URL + relativeUrl;
    }

    private String getAbsoluteUrl2(String relativeUrl) {
        return BASE_URL2 + relativeUrl;
    }

}
