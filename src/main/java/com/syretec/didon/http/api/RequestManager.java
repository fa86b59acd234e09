package com.syretec.didon.http.api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.syretec.didon.DDApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The other version's requests: each carries its caller's tag, by which it can be cancelled, and
 * the last successful answer of each address is kept. The cache is keyed by the address's path and
 * query, so that one request named under two hosts finds the same answer.
 */
public class RequestManager {

	private static final String CACHE = "http_cache";
	private static final String CACHE_TIME = "http_cache_time";

	private static final RequestManager INSTANCE = new RequestManager();

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	/** Cancels the requests made with this tag; their callbacks are not called. */
	public void cancelRequests(Object tag) {
		OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public void cancel(String tag) {
		cancelRequests(tag);
	}

	/** The cached answer of the address as the type, or null when it was never answered. */
	public static Object getCachedObject(String url, Type type) {
		String json = DDApplication.getInstance().getSharedPreferences(CACHE, Context.MODE_PRIVATE)
				.getString(cacheKey(url), null);
		return json == null ? null : new Gson().fromJson(json, type);
	}

	public static Object getCache(String url, Type type) {
		return getCachedObject(url, type);
	}

	/** Keeps an answer, and when it came under the full address in "http_cache_time". */
	static void put(String url, String data) {
		DDApplication app = DDApplication.getInstance();
		app.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().putString(cacheKey(url), data).apply();
		app.getSharedPreferences(CACHE_TIME, Context.MODE_PRIVATE).edit()
				.putLong(url, System.currentTimeMillis()).apply();
	}

	private static String cacheKey(String url) {
		Uri uri = Uri.parse(url);
		return uri.getEncodedQuery() == null ? uri.getEncodedPath() : uri.getEncodedPath() + "?" + uri.getEncodedQuery();
	}
}
