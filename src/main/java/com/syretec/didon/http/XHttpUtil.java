/*
 * Wraps one AsyncHttpClient behind a lazily created shared instance and turns raw text responses
 * into HttpResponse objects delivered through HttpCallBack. Every request passes through
 * getClient, which attaches the login token header. The base URL depends on the method family: get
 * and post use BASE_URL, get2 and post2 use BASE_URL2, and post3 and the file get take the URL as
 * given. Responses go through one of two TextHttpResponseHandler factories into loadSuccess.
 * loadSuccess parses the JSON, fills the callback's cache and reacts to an expired-login error
 * code by showing a single re-login dialog.
 */
package com.syretec.didon.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.login.LoginActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.MyActivityManager;
import com.syretec.didon.util.UserHelp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.Hashtable;

public class XHttpUtil {

    /**
     * Mutable through setBaseUrl, so relative paths resolve against whatever value is current when
     * the request is issued, not when the instance was built.
     */
    private static String BASE_URL = "http://203.0.113.10:21000/jinbang";
    /**
     * Prefix for get2 and post2 only; no setter changes it.
     */
    private static String BASE_URL2 = "http://203.0.113.10:22000/msg_handler";
    private static final String TAG = "HttpUtil";

    /**
     * Keeps overlapping expired-login responses from opening more than one dialog; it is set back
     * to false only inside the dialog's confirm handler.
     */
    private boolean dialogAlreadyExit;
    /**
     * Start time of each post3 request, keyed by its full URL and read back on success to log
     * elapsed time. It is static, so it is shared across instances, and a second start for the
     * same URL overwrites the first.
     */
    private static final Hashtable<String, Date> urlTable = new Hashtable<>();

    private AsyncHttpClient client;
    private static XHttpUtil mHttpUtil;

    /**
     * Public, so callers can build extra instances with their own client; getInstance returns the
     * shared one. The 1000 ms connect timeout applies to every request made through this client.
     */
    public XHttpUtil() {
        client = new AsyncHttpClient();
        client.setConnectTimeout(1000);
    }

    /**
     * Synchronized so concurrent first calls cannot create two shared instances.
     */
    public synchronized static XHttpUtil getInstance() {
        if (mHttpUtil == null) {
            mHttpUtil = new XHttpUtil();
        }
        return mHttpUtil;
    }

    /**
     * Adds the current user's login token as the _token header on the shared client before each
     * request. When there is no user info or the token is empty, the client is returned without
     * adding a header.
     */
    private AsyncHttpClient getClient() {
        MobileUserInfo info = UserHelp.getInstance().getUserInfo();
        if (info != null) {
            if (!StringUtil.isEmpty(info.getLoginToken())) {
                client.addHeader("_token", info.getLoginToken());
            }
        }
        return client;
    }

    /**
     * With a null callback the request fires with no handler. With a callback that has no aCache
     * it always goes to the network. Otherwise the cache is checked first.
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
        // The key is the MD5 of the relative URL plus params.toString(), so the same path with the
        // same params shares an entry; with null params only the URL is hashed. Storing the key on
        // the callback lets loadSuccess write the fresh response under the same key.
        String CACHE_KEY = MD5Util.getMD5String(urlString + (params == null ? "" : params.toString()));
        httpCallBack.CACHE_KEY = CACHE_KEY;

        String JSESSION = httpCallBack.aCache.getAsString(CACHE_KEY);
        // A hit is replayed through loadSuccess with success state and null headers, with no
        // network call and no onStart. Because CACHE_KEY is set, loadSuccess also rewrites the
        // entry with a fresh cache time.
        if (!TextUtils.isEmpty(JSESSION)) {
            loadSuccess(HttpState.success, null, JSESSION, httpCallBack);
        } else {
            getClient().get(getAbsoluteUrl(urlString), params, getResponseHandler(httpCallBack));
        }
    }

    /**
     * POST never reads the cache; a null callback fires the request with no handler.
     */
    public void post(String urlString, com.loopj.android.http.RequestParams params, HttpCallBack httpCallBack) {
        if (httpCallBack == null) {
            getClient().post(getAbsoluteUrl(urlString), params, null);
        } else {
            postData(urlString, params, httpCallBack);
        }
    }

    /**
     * Changes the static prefix, so it affects every instance and all later get and post calls;
     * BASE_URL2 is left as it is.
     */
    public void setBaseUrl(String url) {
        BASE_URL = url;
    }

    public void get(String urlString, com.loopj.android.http.RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getClient().get(getAbsoluteUrl(urlString), params, responseHandler);
    }

    /**
     * Unlike the other get overloads, this one uses the URL as given, with no base prefix, and
     * hands the body to a file handler.
     */
    public void get(String urlString, FileAsyncHttpResponseHandler responseHandler) {
        getClient().get(urlString, responseHandler);
    }

    public void post(String urlString, com.loopj.android.http.RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getClient().post(getAbsoluteUrl(urlString), params, responseHandler);
    }

    /**
     * Uses the same handler as get but resolves against BASE_URL2 and is never cached; a null
     * callback is absorbed by the handler's own null checks.
     */
    public void get2(String urlString, com.loopj.android.http.RequestParams params, HttpCallBack httpCallBack) {
        getClient().get(getAbsoluteUrl2(urlString), params, getResponseHandler(httpCallBack));
    }

    public void post2(String urlString, com.loopj.android.http.RequestParams params, HttpCallBack httpCallBack) {
        getClient().post(getAbsoluteUrl2(urlString), params, getResponseHandler(httpCallBack));
    }

    /**
     * Takes a full URL with no prefix and uses the timing handler, which logs request duration on
     * success.
     */
    public void post3(String url, com.loopj.android.http.RequestParams params, HttpCallBack httpCallBack) {
        getClient().post(url, params, getResponseHandler1(url, httpCallBack));
    }

    /**
     * Repeats the null check so this method works on its own, even though post already branches on
     * a null callback.
     */
    private void postData(String urlString, com.loopj.android.http.RequestParams params, HttpCallBack httpCallBack) {
        if (httpCallBack == null) {
            getClient().post(getAbsoluteUrl(urlString), params, null);
        } else {
            getClient().post(getAbsoluteUrl(urlString), params, getResponseHandler(httpCallBack));
        }
    }

    /**
     * Builds the handler shared by get, post, get2 and post2. It forwards onStart, maps failures
     * to app state codes with short messages, and routes success text to loadSuccess.
     */
    private TextHttpResponseHandler getResponseHandler(final HttpCallBack httpCallBack) {
        return new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (httpCallBack != null) {
                    httpCallBack.onStart();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg3) {
                if (httpCallBack == null) {
                    return;
                }
                // With no throwable, or a null message, the library's status code and text pass
                // through unchanged. Message suffixes are checked before the status, so a 405 is
                // relabelled only when no suffix matches. For example, a message ending in
                // "connect timed out" becomes respondErro.
                if (arg3 != null && arg3.getMessage() != null) {
                    if (arg3.getMessage().endsWith("Network is unreachable")) {
                        statusCode = HttpState.netErro;
                        responseString = "当前网络不可用";
                    } else if (arg3.getMessage().endsWith("failed to respond") || arg3.getMessage().endsWith("timed out")) {
                        statusCode = HttpState.respondErro;
                        responseString = "服务器回应超时";
                    } else if (arg3.getMessage().endsWith("Connection refused")) {
                        statusCode = HttpState.serviceRefused;
                        responseString = "服务器拒绝访问";
                    } else if (statusCode == 405) {
                        responseString = "方法不允许";
                    } else {
                        responseString = arg3.getMessage();
                        // Raw exception text is kept only if it is non-empty and at most 50
                        // characters; otherwise a generic message replaces it.
                        if (TextUtils.isEmpty(responseString) || responseString.length() > 50) {
                            responseString = "网络异常";
                        }
                    }
                }
                httpCallBack.onFailure(statusCode, headers, responseString, arg3);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadSuccess(statusCode, headers, responseString, httpCallBack);
            }
        };
    }

    /**
     * Applies the same failure mapping as getResponseHandler and adds timing: onStart records the
     * start under the URL and onSuccess logs the elapsed milliseconds before parsing. Failures are
     * not timed.
     */
    private TextHttpResponseHandler getResponseHandler1(final String url, final HttpCallBack httpCallBack) {
        return new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The time is recorded before super.onStart and the callback's onStart, so the
                // measured span includes that work.
                urlTable.put(url, new Date());
                super.onStart();
                if (httpCallBack != null) {
                    httpCallBack.onStart();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg3) {
                if (httpCallBack == null) {
                    return;
                }
                if (arg3 != null && arg3.getMessage() != null) {
                    if (arg3.getMessage().endsWith("Network is unreachable")) {
                        statusCode = HttpState.netErro;
                        responseString = "当前网络不可用";
                    } else if (arg3.getMessage().endsWith("failed to respond") || arg3.getMessage().endsWith("timed out")) {
                        statusCode = HttpState.respondErro;
                        responseString = "服务器回应超时";
                    } else if (arg3.getMessage().endsWith("Connection refused")) {
                        statusCode = HttpState.serviceRefused;
                        responseString = "服务器拒绝访问";
                    } else if (statusCode == 405) {
                        responseString = "方法不允许";
                    } else {
                        responseString = arg3.getMessage();
                        if (TextUtils.isEmpty(responseString) || responseString.length() > 50) {
                            responseString = "网络异常";
                        }
                    }
                }
                httpCallBack.onFailure(statusCode, headers, responseString, arg3);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // For example, a request recorded at t=1000 ms that succeeds at t=1350 ms logs
                // "<url> cost: 350".
                Date date = urlTable.get(url);
                if (date != null){
                    Log.e(TAG,String.format("%s cost: %d",url,new Date().getTime() - date.getTime()));
                }
                loadSuccess(statusCode, headers, responseString, httpCallBack);
            }
        };
    }

    /**
     * For any non-null callback, this always ends in onSuccess and never in onFailure, even for
     * server or parse errors. The state argument tells those cases apart, and callers must also
     * check http.success. It serves both network responses and cache replays.
     */
    private void loadSuccess(int statusCode, Header[] headers, String responseString, HttpCallBack httpCallBack) {
        if (httpCallBack == null) {
            return;
        }
        // Text counts as JSON only if it ends with '}'. An HTML error page or a top-level JSON
        // array ending in ']' fails this test and yields serviceErro, with the raw text passed
        // along.
        if (TextUtils.isEmpty(responseString) || !responseString.endsWith("}")) {
            HttpResponse http = new HttpResponse();
            http.msg = "请求失败：服务器错误";
            httpCallBack.onSuccess(HttpState.serviceErro, headers, responseString, http);
        } else {
            // the callback receives the app's own state code, not the HTTP status
            int state = HttpState.success;
            HttpResponse http;
            // A JsonParseException is folded into the same null path as a null result, which
            // yields jsonErro.
            try {
                http = new Gson().fromJson(responseString, new TypeToken<HttpResponse>() {
                }
                        .getType());
            } catch (JsonParseException e) {
                http = null;
            }
            if (http == null) {
                http = new HttpResponse();
                http.msg = "解析错误";
                state = HttpState.jsonErro;
            } else {
                // Any parsed response is cached, whether or not its success flag is set, but only
                // when the callback carries both a cache and a key, as the cached get path
                // arranges.
                if (httpCallBack.aCache != null && httpCallBack.CACHE_KEY != null) {
                    httpCallBack.aCache.put(httpCallBack.CACHE_KEY, responseString, httpCallBack.getCacheTime());
                }
            }
            // A failed response always ends up with a short message: an empty one, or one over 50
            // characters, becomes a generic text.
            if (!http.success && (TextUtils.isEmpty(http.msg) || http.msg.length() > 50)) {
                http.msg = "网络异常";
            }
            // Error code 00001 with a logged-in user counts as an expired login. The message is
            // replaced, and a confirm dialog on the current activity logs out, opens LoginActivity
            // and finishes that activity. With no logged-in user the response passes through
            // untouched.
            if (!http.success && "00001".equals(http.errorCode)) {
                if (UserHelp.getInstance().getUserInfo() != null) {
                    http.msg = "登陆超时";
                    final Activity currActivity = MyActivityManager.getInstance().getCurrentActivity();
                    // While the dialog is showing, further expired responses still get the
                    // replaced message but open no new dialog.
                    if (!dialogAlreadyExit) {
                        dialogAlreadyExit = true;
                        DialogUtils.getInstance().showOnlyConfirmDialog(currActivity, "登陆超时", "登陆信息已失效,请重新登陆", "确定", new DialogUtils.PromptDialogListener() {
                            @Override
                            public void confirmListener(View view) {
                                UserHelp.getInstance().loginOut(currActivity);
                                currActivity.startActivity(new Intent(currActivity, LoginActivity.class));
                                currActivity.finish();
                                dialogAlreadyExit = false;
                            }

                            @Override
                            public void cancelListener(View view) {

                            }
                        });
                    }
                }
            }
            // state stays success even when http.success is false; only a parse failure changes it
            // here.
            httpCallBack.onSuccess(state, headers, responseString, http);
        }
    }

    /**
     * Plain concatenation: BASE_URL has no trailing slash, so a relative path such as "/x.do"
     * needs its own leading slash.
     */
    private String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    private String getAbsoluteUrl2(String relativeUrl) {
        return BASE_URL2 + relativeUrl;
    }
}
