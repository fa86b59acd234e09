/*
 * Posts to the app's pub endpoint and to four red-packet ("hongbao") endpoints: entry info, own
 * packets, opening a packet and the win records. Each method starts from getRequestParams(), and
 * only rpEnter adds a field. Every result comes back through the supplied callback.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiPub extends ApiBase {
    public void getPub(HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // No fields are added, so the endpoint alone decides the response.
        httpUtil.post3("http://203.0.113.10:20000/appPub/getPub", params, httpCallBack);
    }
    /**获取红包入口信息 **/
    public void rpUserAgent(HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        httpUtil.post3("http://203.0.113.10:20000/act/hongbao/getHongbaoEnter", params, httpCallBack);

    }
    /**获取我的红包信息 **/
    public void getRedPakage(HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        httpUtil.post3("http://203.0.113.10:20000/act/hongbao/myHongbao", params, httpCallBack);
    }
    /**拆红包 **/
    public void rpEnter(String id,HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        // The id argument is sent under the key "hongbaoId".
        params.add("hongbaoId",id);
        httpUtil.post3("http://203.0.113.10:20000/act/hongbao/openHongbao", params, httpCallBack);
    }
    /**获取红包中奖的记录 **/
    public void rpReport(HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        httpUtil.post3("http://203.0.113.10:20000/act/hongbao/listNotify", params, httpCallBack);
    }
}
