/*
 * Requests an IM token for a user through HttpUtil.post2, tagging the callback with the token key
 * entity.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

/**
 * IM获取token的http请求
 */
public class ApiIMKit extends ApiBase{
    public void getToken(MobileUserInfo userInfo,HttpCallBack callBack){
        // A missing user fails at once: onFailure gets status 0, null headers and a fixed message,
        // and no request is made. With a null callback as well, the call does nothing.
        if (userInfo == null){
            if (callBack != null){
                callBack.onFailure(0,null,"userInfo is null",null);
            }
            return;
        }
        RequestParams requestParams = getRequestParams();
        // Sends the user id, the login name as userName and the portrait as portraitUri.
        requestParams.put("userId",userInfo.getUserId());
        requestParams.put("userName",userInfo.getLoginName());
        requestParams.put("portraitUri",userInfo.getPortrait());
        getToken(requestParams,callBack);
    }

    public void getToken(RequestParams requestParams,HttpCallBack callBack) {
        httpUtil.post2("/im/getToken.do", requestParams,setCallBackKeyEntitie(callBack,"token"));
    }
}
