/*
 * Fetches ad data for a city and service category with one post3 call to a full URL, tagging the
 * callback with the adSchedule key entity.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

/**
 *广告相关http请求
 */
public class ApiChannelAd extends ApiBase {
    /**
     * 根据城市id与服务分类id获取相应的广告信息
     * @param categoryId
     * @param cityId
     */
    public void getByCityIdAndCategoryId(String categoryId,String cityId,HttpCallBack callBack){
        RequestParams requestParams = ApiBase.getRequestParams();
        requestParams.put("categoryId",categoryId);
        requestParams.put("cityId",cityId);
        // setCallBackKeyEntitie passes a null callback through as null.
        httpUtil.post3("http://203.0.113.10:20000/serviceCategory/getCategoryAD",requestParams,setCallBackKeyEntitie(callBack,"adSchedule"));
    }
}
