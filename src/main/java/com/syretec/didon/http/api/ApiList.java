/*
 * Generic list fetch: isPost chooses post3 or get, and urlString goes unchanged to whichever one
 * runs.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiList extends ApiBase {
    public void getListData(boolean isPost,String urlString, RequestParams requestParams, HttpCallBack callBack) {
        if (isPost) {
            httpUtil.post3(urlString, requestParams, callBack);
        } else {
            httpUtil.get(urlString, requestParams, callBack);
        }
    }
}
