/*
 * Publishes, looks up, shelves, removes and lists services. Several methods come in pairs: the
 * String version builds the RequestParams and the RequestParams version sends it. Both versions
 * are public, so callers can also send params they built themselves. The publish, lookup and
 * picker calls use post3 with full URLs and named callback keys. The shelves, remove and favorites
 * calls use post with relative paths and an empty key.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiServiceInfo extends ApiBase {
    public void publishService(RequestParams requestParams, HttpCallBack httpCallBack) {
        // The caller builds all service fields. The callback is tagged "serviceInfo", the same key
        // that getServiceInfoById uses.
        httpUtil.post3("http://203.0.113.10:20000/serviceInfo/publishService", requestParams, setCallBackKeyEntitie(httpCallBack,
                "serviceInfo"));
    }

    public void getServiceInfoById(String serviceId, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("serviceId", serviceId);
        getServiceInfoById(requestParams, httpCallBack);
    }

    public void getServiceInfoById(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/serviceInfo/getServiceInfoById", requestParams, setCallBackKeyEntitie(httpCallBack,
                "serviceInfo"));
    }

    public void getByUserIdAndCategoryId(String userId, String categoryId, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        // The userId argument is sent under "pickerIds", and the callback key here is
        // "serviceList".
        requestParams.put("pickerIds", userId);
        requestParams.put("categoryId", categoryId);
        httpUtil.post3("http://203.0.113.10:20000/serviceInfo/listPickers", requestParams, setCallBackKeyEntitie(httpCallBack,
                "serviceList"));
    }

    public void updateServiceShelvesStatus(String serviceId, String publisherId, String serviceCategoryName, String
            shelves, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("publisherId", publisherId);
        requestParams.put("serviceCategoryName", serviceCategoryName);
        requestParams.put("serviceId", serviceId);
        // The shelves argument is sent unchanged as "shelfStatus".
        requestParams.put("shelfStatus", shelves);
        updateServiceShelvesStatus(requestParams, httpCallBack);
    }

    public void updateServiceShelvesStatus(RequestParams requestParams, HttpCallBack httpCallBack) {
        // An empty string is passed as the callback key, as remove and getServiceFavoritesInfo
        // also do.
        httpUtil.post("/serviceInfo/shelves.do", requestParams, setCallBackKeyEntitie(httpCallBack, ""));
    }

    public void remove(String serviceId, String publisherId, String serviceCategoryName, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("publisherId", publisherId);
        requestParams.put("serviceCategoryName", serviceCategoryName);
        requestParams.put("serviceId", serviceId);
        remove(requestParams, httpCallBack);
    }

    public void remove(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post("/serviceInfo/remove.do", requestParams, setCallBackKeyEntitie(httpCallBack, ""));
    }

    public void getServiceFavoritesInfo(String shopId, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        // The argument named shopId is sent under the key "userId".
        requestParams.put("userId", shopId);
        httpUtil.post("/serviceFavoritesInfo/listPage.do", requestParams, setCallBackKeyEntitie
                (httpCallBack, ""));
    }
}
