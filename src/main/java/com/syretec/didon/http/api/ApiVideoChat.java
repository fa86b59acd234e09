/*
 * Drives a video chat order on the server through four absolute endpoints: preCreate, create,
 * heartbeat and end. Each step has two overloads. The string overload fills a RequestParams from
 * getRequestParams. The RequestParams overload does the post through post3 and passes the caller's
 * callback on unchanged.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiVideoChat extends ApiBase{

    //=============================== 视频聊天 ===============================

    //预创建视频聊天订单
    public void preVideoOrderCrete(String userId,HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        // The user id argument goes out under the key "serviceId", not "userId"; create sends it
        // under the same key.
        requestParams.put("serviceId", userId);
        preVideoOrderCrete(requestParams, httpCallBack);
    }

    public void preVideoOrderCrete(RequestParams requestParams,HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/video/order/preCreate",requestParams,httpCallBack);
    }

    //视频聊天开始
    public void videoOrderCrete(String userId, String orderId, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("serviceId", userId);
        // Create is the only step that sends an order id together with the service id.
        requestParams.add("orderId", orderId);
        videoOrderCrete(requestParams, httpCallBack);
    }

    public void videoOrderCrete(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/video/order/create",requestParams,httpCallBack);
    }

    //发送视频聊天心跳
    public void sendHeartbeat(String order, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        // The order argument is sent as "sessionId". endVideoChat uses the same key, so heartbeat
        // and end are keyed the same way.
        requestParams.put("sessionId", order);
        sendHeartbeat(requestParams, httpCallBack);
    }

    public void sendHeartbeat(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/video/order/heartbeat",requestParams,httpCallBack);
    }

    //结束视频聊天
    public void endVideoChat(String order, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.put("sessionId", order);
        endVideoChat(requestParams, httpCallBack);
    }

    public void endVideoChat(RequestParams requestParams,HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/video/order/end", requestParams, httpCallBack);
    }

}
