/*
 * Turns the generic success callback into a typed one. It takes the entity named by key_entitie
 * out of HttpResponse.entities and converts it to the type argument T, then calls the
 * three-argument onSuccess. T is read by reflection, so a subclass must extend this class directly
 * with a concrete type argument.
 */
package com.syretec.didon.http;

import android.content.Context;

import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 网络请求回调抽象类
 *
 */
public   abstract class HttpCallBackBean<T>  extends HttpCallBack{
	Context context;
	public HttpCallBackBean(){};
	public HttpCallBackBean(Context context){
		this.context=context;

	};


	@Override
	public void onSuccess(int statusCode, Header[] headers, String str, HttpResponse response) {
		onSuccess(response,getT(response.entities), statusCode);
	}

	/**访问接口成功回调
	 * @param response 请求返回的实体类
	 * @param t  entities 解析后返回bean类
	 * @param statusCode
	 */
	public  abstract void onSuccess(HttpResponse response, T t, int statusCode);

	/**
	 * Only a Map value is converted; null, scalars and other types give null. For example, with
	 * entities {"user":{...}}, key "user" and a bean T, the inner object is written to JSON and
	 * read as T. With T String, a string value is returned as is and anything else as JSON text.
	 */
	private T getT(Object object_entities){
		T t=null;
		if(object_entities==null)
			return t;
		if(object_entities instanceof String || object_entities instanceof Integer
				||object_entities instanceof Double || object_entities instanceof Float)
			return t;

		if(object_entities instanceof Map){
			Map map= ((Map) object_entities);
			Type type_bean = ( (ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			if( String.class.toString().equals(type_bean.toString())){
				Object object=  map.get(key_entitie);
				if(object instanceof String){
					t=(T)object;
				}else {
					t=(T) JsonUtil.toJson(object);
				}
			}else{
				String json_bean= JsonUtil.toJson(map.get(key_entitie));
				t = (T) JsonUtil.getBean(json_bean,type_bean);
			}
		}


		return t;
	}


}
