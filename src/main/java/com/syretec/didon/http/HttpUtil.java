/*
 * Sends requests through one shared OkHttp client using the okhttputils builders and reports to
 * HttpCallBack. get and post target the first base address, get2 and post2 the second, and get3
 * and post3 a full URL. Each adds the logged-in user's token header, copies the non-null params
 * and executes with the adapter from getStringCallback. The adapter calls onStart, sends errors to
 * onFailure and passes bodies to loadSuccess. loadSuccess parses the envelope, caches it, adjusts
 * the message, shows one re-login dialog on code 00001 and then calls onSuccess. execute, the two
 * send methods and cancelTag form a lower-level path that delivers results on mPlatform's
 * executor.
 */
package com.syretec.didon.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.login.LoginActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.MyActivityManager;
import com.syretec.didon.util.UserHelp;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.HeadBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;
import com.zhy.http.okhttp.utils.Platform;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil
{

    private static String BASE_URL = "http://203.0.113.10:21000/jinbang";
    private static String BASE_URL2 = "http://203.0.113.10:22000/msg_handler";

    public static final long DEFAULT_MILLISECONDS = 1000 * 10;      //默认的超时时间

    /**
     * volatile so that the double-checked locking in initClient publishes a fully built instance.
     */
    private static volatile HttpUtil mInstance;
    private OkHttpClient mOkHttpClient;
    private Platform mPlatform;

    /**
     * A null client is replaced by a default OkHttpClient. Platform.get() supplies the executor
     * that the send methods use.
     */
    public HttpUtil(OkHttpClient okHttpClient)
    {
        if (okHttpClient == null)
            mOkHttpClient = new OkHttpClient();
        else
            mOkHttpClient = okHttpClient;

        mPlatform = Platform.get();
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their argument.
     * getInstance passes null, so a custom client must be given here before any getInstance call.
     */
    public static HttpUtil initClient(OkHttpClient okHttpClient)
    {
        if (mInstance == null)
        {
            synchronized (HttpUtil.class)
            {
                if (mInstance == null)
                {
                    mInstance = new HttpUtil(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static HttpUtil getInstance()
    {
        return initClient(null);
    }

    public Executor getDelivery()
    {
        return mPlatform.defaultCallbackExecutor();
    }

    public OkHttpClient getOkHttpClient()
    {
        return mOkHttpClient;
    }

    /**
     * Method names for the OtherRequestBuilder factories below; GET, POST and HEAD have builders
     * of their own.
     */
    public static class METHOD
    {
        public static final String HEAD = "HEAD";
        public static final String DELETE = "DELETE";
        public static final String PUT = "PUT";
        public static final String PATCH = "PATCH";
    }

    /**
     * The static factories return bare builders. They lack the token header, base address and
     * callback adapter that the instance methods add.
     */
    public static GetBuilder get()
    {
        return new GetBuilder();
    }

    /**
     * The token header is added only for a logged-in user with a non-empty token. The url is
     * appended to the first base address with no separator inserted.
     */
    public void get(String url, RequestParams params, HttpCallBack httpCallBack)
    {
        GetBuilder getBuilder = new GetBuilder();
        MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getLoginToken()))
        {
            getBuilder.addHeader("_token", userInfo.getLoginToken());
        }
        getBuilder.url(getAbsoluteUrl(url));
        setpar(getBuilder, params);
        // build().execute hands the request to okhttputils with the adapter. Results arrive later
        // through httpCallBack.
        getBuilder.build()
                .execute(getStringCallback(httpCallBack));
    }

    /**
     * Same as get, except that the second base address is prefixed.
     */
    public void get2(String url, RequestParams params, HttpCallBack httpCallBack)
    {
        GetBuilder getBuilder = new GetBuilder();
        MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getLoginToken()))
        {
            getBuilder.addHeader("_token", userInfo.getLoginToken());
        }
        getBuilder.url(getAbsoluteUrl2(url));
        setpar(getBuilder, params);
        getBuilder.build()
                .execute(getStringCallback(httpCallBack));
    }

    public void get3(String url, RequestParams params, HttpCallBack httpCallBack)
    {
        GetBuilder getBuilder = new GetBuilder();
        MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getLoginToken()))
        {
            getBuilder.addHeader("_token", userInfo.getLoginToken());
        }
        // The url is used as given, with no base address.
        getBuilder.url(url);
        if (params != null)
            setpar(getBuilder, params);
        getBuilder.build()
                .execute(getStringCallback(httpCallBack));
    }

    public void get3(String url, HttpCallBack httpCallBack)
    {
        get3(url, null, httpCallBack);
    }

    /**
     * Adds each entry as a query parameter from toString of its key and value. An entry with a
     * null key or value is skipped, so it is dropped rather than sent as "null".
     */
    private void setpar(GetBuilder getBuilder, RequestParams requestParams)
    {
        if (requestParams != null)
        {
            Iterator<Object> lter = requestParams.keySet().iterator();
            while (lter.hasNext())
            {
                Object key = lter.next();

                if (key == null)
                    continue;
                if (requestParams.get(key) == null)
                    continue;
                getBuilder.addParams(key.toString(), requestParams.get(key)
                        .toString());
            }
            ;
        }
    }

    /**
     * post 请求
     */
    public void post(String url, RequestParams params, HttpCallBack httpCallBack)
    {
        // Same flow as get, but setpar1 builds a form body.
        PostFormBuilder postFormBuilder = new PostFormBuilder();
        MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getLoginToken()))
        {
            postFormBuilder.addHeader("_token", userInfo.getLoginToken());
        }
        postFormBuilder.url(getAbsoluteUrl(url));

        setpar1(postFormBuilder, params);
        postFormBuilder.build()
                .execute(getStringCallback(httpCallBack));
    }

    public void post2(String url, RequestParams params, HttpCallBack httpCallBack)
    {
        PostFormBuilder postFormBuilder = new PostFormBuilder();
        MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getLoginToken()))
        {
            postFormBuilder.addHeader("_token", userInfo.getLoginToken());
        }
        // Differs from post only in the second base address.
        postFormBuilder.url(getAbsoluteUrl2(url));
        setpar1(postFormBuilder, params);
        postFormBuilder.build()
                .execute(getStringCallback(httpCallBack));
    }

    //带token
    public void post3(String url, RequestParams params, HttpCallBack httpCallBack)
    {
        PostFormBuilder postFormBuilder = new PostFormBuilder();
        MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getLoginToken()))
        {
            postFormBuilder.addHeader("_token", userInfo.getLoginToken());
        }
        // The url is used as given, with no base address prefixed.
        postFormBuilder.url(url);
        setpar1(postFormBuilder, params);
        postFormBuilder.build()
                .execute(getStringCallback(httpCallBack));
    }

    /**
     * Same skipping rules as setpar, but each entry becomes a form field.
     */
    private void setpar1(PostFormBuilder postFormBuilder, RequestParams requestParams)
    {
        if (requestParams != null)
        {

            Iterator<Object> lter = requestParams.keySet().iterator();

            while (lter.hasNext())
            {
                Object key = lter.next();
                if (key == null)
                    continue;
                if (requestParams.get(key) == null)
                    continue;
                postFormBuilder.addParams(key.toString(), requestParams.get(key)
                        .toString());
            }
        }
    }

    public static PostFileBuilder postFile()
    {
        return new PostFileBuilder();
    }

    public static PostFormBuilder post()
    {
        return new PostFormBuilder();
    }

    public static OtherRequestBuilder put()
    {
        return new OtherRequestBuilder(METHOD.PUT);
    }

    public static HeadBuilder head()
    {
        return new HeadBuilder();
    }

    public static OtherRequestBuilder delete()
    {
        return new OtherRequestBuilder(METHOD.DELETE);
    }

    public static OtherRequestBuilder patch()
    {
        return new OtherRequestBuilder(METHOD.PATCH);
    }

    /**
     * Enqueues the call and routes each outcome to the callback through mPlatform. A null callback
     * becomes Callback.CALLBACK_DEFAULT, so the code below needs no null checks.
     */
    public void execute(final RequestCall requestCall, Callback callback)
    {
        if (callback == null)
            callback = Callback.CALLBACK_DEFAULT;
        final Callback finalCallback = callback;
        final int id = requestCall.getOkHttpRequest()
                .getId();
        requestCall.getCall()
                .enqueue(new okhttp3.Callback()
                {
                    @Override
                    public void onFailure(final Call call, final IOException e)
                    {
                        sendFailResultCallback(call, e, finalCallback, id);
                    }

                    @Override
                    public void onResponse(final Call call, final Response response)
                    {
                        try
                        {
                            // A call that was cancelled after its response arrived is reported as
                            // a "Canceled!" failure and is not parsed.
                            if (call.isCanceled())
                            {
                                sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                                return;
                            }

                            // validateReponse decides whether the response counts as success. If
                            // it does not, the HTTP code is reported inside an IOException.
                            if (!finalCallback.validateReponse(response, id))
                            {
                                sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback, id);
                                return;
                            }

                            // Parsing runs on OkHttp's thread, and only delivery of the result
                            // moves to mPlatform. An exception thrown while parsing becomes an
                            // error callback.
                            Object o = finalCallback.parseNetworkResponse(response, id);
                            sendSuccessResultCallback(o, finalCallback, id);
                        }catch (Exception e){
                            sendFailResultCallback(call, e, finalCallback, id);
                        }
                        finally
                        {
                            // The body is closed in every case, so parseNetworkResponse must read
                            // all it needs before it returns.
                            if (response.body() != null)
                                response.body()
                                        .close();
                        }
                    }
                });
    }


    /**
     * onAfter runs right after onError in the same task. The success path below pairs onResponse
     * with onAfter the same way.
     */
    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id)
    {
        if (callback == null) return;

        mPlatform.execute(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    public void sendSuccessResultCallback(final Object object, final Callback callback, final int id)
    {
        if (callback == null) return;
        mPlatform.execute(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * for cancel
     */
    public void cancelTag(Object tag)
    {
        // Cancels both queued and running calls whose request tag equals tag. tag must not be
        // null, because equals is called on it.
        for (Call call : mOkHttpClient.dispatcher()
                .queuedCalls())
        {
            if (tag.equals(call.request()
                    .tag()))
            {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher()
                .runningCalls())
        {
            if (tag.equals(call.request()
                    .tag()))
            {
                call.cancel();
            }
        }
    }

	/**
	 * Adapts HttpCallBack to okhttputils. onBefore triggers onStart. Errors go to onFailure with
	 * the request id as status and no headers or body. A body string goes to loadSuccess with the
	 * id as status.
	 */
	private static StringCallback getStringCallback(
			final HttpCallBack httpCallBack) {
		return new StringCallback() {

			@Override
			public void onBefore(Request request, int id) {
				httpCallBack.onStart();
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				httpCallBack.onFailure(id, null, null, e);
			}

			@Override
			public void onResponse(String response, int id) {
				loadSuccess(id, null, response, httpCallBack);

			}
		};
	}

	/**
	 * Stops re-login dialogs from stacking. It is set when a dialog is shown and cleared only by
	 * that dialog's confirm button.
	 */
	private static boolean dialogAlreadyExit;

	/**
	 * A body that is empty or does not end with '}' counts as a server error. onSuccess, not
	 * onFailure, then gets serviceErro and a stub response. For example, an HTML page ending in
	 * '>' takes this path.
	 */
	private static void loadSuccess(int statusCode, Header[] headers,
			String responseString, final HttpCallBack httpCallBack) {
		if (httpCallBack == null)
			return;
		int code = HttpState.success;
		if (TextUtils.isEmpty(responseString)|| !responseString.endsWith("}")) {
			HttpResponse  httpResponse = new HttpResponse();
			httpResponse.msg = "请求失败：服务器错误";
			httpCallBack.onSuccess(HttpState.serviceErro, headers,
					responseString, httpResponse);
		} else {
			Gson gson = new Gson();
			HttpResponse httpResponse;
			try {
				// Malformed JSON is caught and becomes a stub with the jsonErro code below.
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
				// Only parsed bodies are cached, and only when aCache and CACHE_KEY are both set.
				// Nothing in this class sets CACHE_KEY.
				if (httpCallBack.aCache != null && httpCallBack.CACHE_KEY != null)
					httpCallBack.aCache.put(httpCallBack.CACHE_KEY,responseString, httpCallBack.getCacheTime());
			}

			// On failure, an empty message or one over 50 characters is replaced by a generic one.
			// A 120-character server message, for example, is swapped out.
			if (!httpResponse.success&& (TextUtils.isEmpty(httpResponse.msg) ||  httpResponse.msg.length()>50 )) {
				httpResponse.msg = "网络异常";
			}

			// 用户信息过期,重新登陆
			if (!httpResponse.success
					&& "00001".equals(httpResponse.errorCode)) {
				// With success false, error code "00001" leads here. The dialog is considered only
				// while UserHelp still holds a user, and the flag keeps it to one at a time.
				if (UserHelp.getInstance().getUserInfo() != null) {
					httpResponse.msg = "登陆超时";
					final Activity currActivity = MyActivityManager
							.getInstance().getCurrentActivity();
					if (!dialogAlreadyExit) {
						dialogAlreadyExit = true;
						DialogUtils.getInstance().showOnlyConfirmDialog(
								currActivity, "登陆超时", "登陆信息已失效,请重新登陆",
								"确定", new DialogUtils.PromptDialogListener() {

									@Override
									public void confirmListener(View v) {
										// Confirm logs out, opens LoginActivity and finishes the
										// current screen. It then clears the flag so that a later
										// expiry can show the dialog again.
										UserHelp.getInstance().loginOut(
												currActivity);
										currActivity.startActivity(new Intent(
												currActivity,
												LoginActivity.class));
										currActivity.finish();
										dialogAlreadyExit = false;
									}

									@Override
									public void cancelListener(View v) {

									}
								});
					}
				}
			}
			// Reached for both parsed and unparsable JSON, with code set to success or jsonErro.
			// Callers read httpResponse.success for the server's own result.
			httpCallBack.onSuccess(code, headers, responseString, httpResponse);
		}
	}

	// 获取绝对地址
	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation, so relativeUrl must carry its own leading separator.
		return BASE_URL + relativeUrl;
	}

	private static String getAbsoluteUrl2(String relativeUrl) {
		return BASE_URL2 + relativeUrl;
	}
}
