/*
 * Loads every dictionary entry with a parameterless GET, tagging the callback with the dicts key
 * entity.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiDict extends ApiBase {
    public void listAllDict(HttpCallBack callBack) {
        RequestParams requestParams = getRequestParams();
        httpUtil.get("/dict/listAllDict.do", requestParams, setCallBackKeyEntitie(callBack, "dicts"));
    }
}
