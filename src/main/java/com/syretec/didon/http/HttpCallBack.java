/*
 * Defines the callback that HttpUtil and SyncHttpUtil report to. Subclasses receive either
 * onSuccess, with the raw body and the parsed HttpResponse, or onFailure, with a status and the
 * error. setUrlCache turns on response caching. SyncHttpUtil.get then sets CACHE_KEY, and
 * loadSuccess stores the body for cacheTime. key_entitie names the entity field that
 * HttpCallBackBean extracts.
 */
package com.syretec.didon.http;

import android.content.Context;

import com.syretec.didon.util.ACache;
import com.zhy.http.okhttp.callback.Callback;

import cz.msebera.android.httpclient.Header;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调抽象类
 *
 */
public   abstract class HttpCallBack extends Callback {

	/**
	 * Save time that both loadSuccess methods pass to ACache.put with the body; setCacheTime
	 * changes it for this callback.
	 */
	int cacheTime=604800;
	public int getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(int cacheTime) {
		this.cacheTime = cacheTime;
	}

	/**
	 * 访问接口开始
	 */
	public void onStart(){};

	protected String key_entitie;

	public String getKey() {
		return key_entitie;
	}

	public HttpCallBack setKeyEntitie(String key) {
		this.key_entitie = key;
		return this;
	}

	/**
	 * 访问接口成功回调
	 * @param statusCode 状态码
	 * @param headers 响应头
	 * @param str 请求返回的字符串
	 * @param  response  解析后的实体类
	 */
	public  abstract void onSuccess(int statusCode, Header[] headers, String str, HttpResponse response);
	/**
	 * 访问接口失败回调
	 * @param statusCode
	 * @param headers
	 * @param responseString
	 * @param throwable
	 */
	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);


	public ACache aCache;
	public String CACHE_KEY;
	public HttpCallBack setUrlCache(Context context){
		return setUrlCache(context,true);
	}

	/**
	 * Passing false clears aCache, which the loadSuccess methods and SyncHttpUtil.get read as
	 * caching off.
	 */
	public HttpCallBack setUrlCache(Context context,boolean isCacheUrl){
		if(isCacheUrl){
			this.aCache=ACache.get(context.getApplicationContext());
		}else{
			this.aCache=null;
		}
		return this;
	}

	/**
	 * These Callback overrides do nothing, and parseNetworkResponse returns null. The shown
	 * helpers wrap this object in a StringCallback or TextHttpResponseHandler instead.
	 */
	@Override
	public void onError(Call call, Exception e, int id) {

	}

	@Override
	public void onResponse(Object response, int id) {

	}

	@Override
	public Object parseNetworkResponse(Response response, int id) throws Exception {
		return null;
	}
}
