/*
 * Asks the server for a user's paBank status by posting their userId to a relative path, passing
 * the callback on unchanged.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

/**
 * paBank 相关接口
 */
public class PaBankApi extends ApiBase {

    //获取状态
    public void getPaAdStatus(String userId, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("userId",userId);
        httpUtil.post("/paBank/getPaAdStatus.do",requestParams,httpCallBack);
    }
}
