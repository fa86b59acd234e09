package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpUtil;
import com.syretec.didon.http.RequestParams;

/**
 * 公共模块
 */
public class CommonApi extends ApiBase {
    /**
     * 进行一些公共接口调用的方法
     * @param url
     * @param params
     * @param httpCallBack
     */
    public static void queryApi(String url,RequestParams params,HttpCallBack httpCallBack){
        HttpUtil.getInstance().post3(url, params, httpCallBack);
    }

    /**
     * 使用 post 进行公共接口调用
     * @param url
     * @param params
     * @param httpCallBack
     */
    public static void queryApi2(String url,RequestParams params,HttpCallBack httpCallBack){
        HttpUtil.getInstance().post(url, params, httpCallBack);
    }
}
