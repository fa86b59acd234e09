/*
 * Fetches category lists, one filtered by city and one from a shop-category endpoint. Both methods
 * set the same response key on the callback by calling httpCallBack.setKeyEntitie directly, and
 * pass what that call returns as the callback.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiServiceCategory extends ApiBase {
    /**
     * The key shared by both methods. Changing it changes how both responses are keyed.
     */
    private String serviceCategories = "categoryList";

    public void listAllCategory(String cityId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.put("cityId", cityId);
        // cityId is the only field added before the post.
        httpUtil.post3("http://203.0.113.10:20000/serviceCategory/listCategoryByConditions", params,
                httpCallBack.setKeyEntitie(serviceCategories));
    }
    public void listAllBdCategory(HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // Posts to a different category endpoint with no added fields, but sets the same
        // "categoryList" key.
        httpUtil.post3("http://203.0.113.10:20000/shopcategory/categorylist", params,
                httpCallBack.setKeyEntitie(serviceCategories));
    }
}
