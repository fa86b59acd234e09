/*
 * Base for the endpoint wrappers: each subclass instance gets the shared HttpUtil, builds
 * RequestParams through these helpers and may tag the callback with a key entity.
 */
package com.syretec.didon.http.api;

import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpUtil;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.util.JsonUtil;

import java.util.Map;

public abstract class ApiBase {
    protected HttpUtil httpUtil = HttpUtil.getInstance();

    public static RequestParams getRequestParams() {
        return new RequestParams();
    }

    /**
     * Flattens any object into string params by round-tripping it through JSON into a map. Each
     * value is appended to "", so a null value becomes the text "null".
     */
    public static RequestParams getRequestParams(Object data) {
        RequestParams requestParams = getRequestParams();
        Map<String, Object> map = (Map<String, Object>) JsonUtil.getBean(JsonUtil.toJson(data), new TypeToken<Map<String, Object>>() {
        }
                .getType());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            requestParams.put(entry.getKey(), "" + entry.getValue());
        }
        return requestParams;
    }

    /**
     * Null-safe way to set the key entity: a null callback yields null instead of throwing.
     */
    public HttpCallBack setCallBackKeyEntitie(HttpCallBack callBack, String keyEntitie) {
        if (callBack == null) {
            return null;
        }
        callBack.setKeyEntitie(keyEntitie);
        return callBack;
    }
}
