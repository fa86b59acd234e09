/*
 * Finds shops near a position within one category. It posts categoryId, longitude and latitude
 * with add, and tags the callback with the key "shopList".
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiShopLocation extends ApiBase {
    public void findNearByShop(String categoryId, String lng, String lat, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.add("categoryId", categoryId);
        // lng and lat are Strings passed through unparsed, so their format is set by the caller.
        params.add("lng", lng);
        params.add("lat", lat);
        httpUtil.post3("http://203.0.113.10:20000/shop/findNearby", params, setCallBackKeyEntitie(httpCallBack, "shopList"));
    }

}
