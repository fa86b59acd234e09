/*
 * Requests the full list of resource-sharing types with no fields beyond what getRequestParams()
 * supplies, and returns the result through the callback.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiShare extends ApiBase {
    public void getShareAllTypeList(HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        httpUtil.post3("http://203.0.113.10:20000/ResourceSharing/listAll", params, httpCallBack);
    }

}
