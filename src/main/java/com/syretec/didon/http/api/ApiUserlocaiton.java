/*
 * Sends a user's position to the server and asks it for nearby users. Reporting posts caller-built
 * parameters through post2 to a relative path. Both nearby lookups post through post3 to the same
 * absolute findNearby endpoint, with the callback keyed by "nearbyUsers".
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiUserlocaiton extends ApiBase{

    //上报用户位置信息
    public void report(RequestParams requestParams, HttpCallBack httpCallBack){
        httpUtil.post2("/userlocaiton/report.do",requestParams,httpCallBack);
    }

    //查找附近的人
    public void findNearByUsers(String categoryNames, String userId, String lng, String lat, HttpCallBack httpCallBack) {
        // The string overload packs the ids and coordinates and then delegates, so both forms end
        // in one request.
        RequestParams requestParams = getRequestParams();
        requestParams.add("userId", userId);
        requestParams.add("lng", lng);
        requestParams.add("lat", lat);
        requestParams.add("categoryNames", categoryNames);
        findNearByUsers(requestParams, httpCallBack);
    }

    //查找附近的人
    public void findNearByUsers(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/userLocation/findNearby", requestParams, setCallBackKeyEntitie(httpCallBack, "nearbyUsers"));
    }

    //查找附近的人，可指定范围
    public void findNearByMsUsers(String categoryNames, String userId, String lng, String lat,String radius, HttpCallBack httpCallBack) {
        // This is the same request plus a "range" key taken from radius. It posts by itself
        // instead of delegating, so changes to the two-argument overload do not reach it.
        RequestParams requestParams = getRequestParams();
        requestParams.add("userId", userId);
        requestParams.add("lng", lng);
        requestParams.add("lat", lat);
        requestParams.add("categoryNames", categoryNames);
        requestParams.add("range",radius);
        httpUtil.post3("http://203.0.113.10:20000/userLocation/findNearby", requestParams, setCallBackKeyEntitie(httpCallBack, "nearbyUsers"));
    }

}
