/*
 * City and province lookups through HttpUtil.get with relative paths. The all-cities and
 * all-provinces calls tag the callback with a key entity named after the table fields; the
 * hot-cities call does not.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiCity extends ApiBase {
    private static String tBaseCities = "tBaseCities";
    private static String tBaseProvinces = "tBaseProvinces";

    public void getAllCities(HttpCallBack callBack) {
        RequestParams requestParams = getRequestParams();
        // callBack must be non-null here and in getAllProvince, since setKeyEntitie is called on
        // it directly rather than through the null-safe helper.
        httpUtil.get("/scity/getAllCity.do", requestParams, callBack.setKeyEntitie(tBaseCities));
    }

    public void getAllProvince(HttpCallBack callBack) {
        getAllProvince(getRequestParams(), callBack);
    }

    private void getAllProvince(RequestParams requestParams, HttpCallBack callBack) {
        httpUtil.get("/sprovince/getAllProvince.do", requestParams, callBack.setKeyEntitie(tBaseProvinces));
    }

    public void getHotCity(RequestParams requestParams, HttpCallBack callBack) {
        httpUtil.get("/api/base/param/hotCitys", requestParams, callBack);
    }
}
