/*
 * Order and shop operations. Each method builds RequestParams from its arguments and posts through
 * HttpUtil.post3 to a full URL rather than a base-relative path. No method here sets a key entity,
 * so the callback is passed on exactly as received.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiBd extends ApiBase {

    public void getBdOrderInfo(String orderId,HttpCallBack callBack){
        RequestParams params = getRequestParams();
        params.put("orderId",orderId);
        httpUtil.post3("http://203.0.113.10:20000/shop/order/detailInfo",params,callBack);
    }

    public void refuseToSend(String orderId,HttpCallBack callBack){
        RequestParams params = getRequestParams();
        params.put("orderId",orderId);
        httpUtil.post3("http://203.0.113.10:20000/shop/order/RefuseSendGood",params,callBack);
    }

    public void confirmToSend(String orderId,HttpCallBack callBack){
        RequestParams params = getRequestParams();
        params.put("orderId",orderId);
        httpUtil.post3("http://203.0.113.10:20000/shop/order/confrimSendGood",params,callBack);
    }

    /**
     * Every argument is sent under a key of the same name; score goes in as an int and the rest as
     * strings.
     */
    public void scoreOrder(String orderId,String shopId,String goodsId,String commentTitle,String commentContent,int score,HttpCallBack callBack){
        RequestParams params = getRequestParams();
        params.put("orderId",orderId);
        params.put("shopId",shopId);
        params.put("goodsId",goodsId);
        params.put("commentTitle",commentTitle);
        params.put("commentContent",commentContent);
        params.put("score",score);
        httpUtil.post3("http://203.0.113.10:20000/shop/comment/edit",params,callBack);
    }

    public void getProportion(String shopId,HttpCallBack callBack){
        RequestParams params = getRequestParams();
        params.put("shopId",shopId);
        httpUtil.post3("http://203.0.113.10:20000/shop/getDiscountRatio",params,callBack);
    }

    /**
     * orderStr is sent as one string, so any structure inside it must already be built by the
     * caller.
     */
    public void createCrashOrder(String orderStr,HttpCallBack callBack){
        RequestParams params = getRequestParams();
        params.put("orderStr",orderStr);
        httpUtil.post3("http://203.0.113.10:20000/shop/order/createCashOrder",params,callBack);
    }

    /**
     * Unlike getBdOrderInfo, this also sends orderCategory and targets a different endpoint.
     */
    public void getBdOrderStatus(String orderId,String orderCategory,HttpCallBack callBack){
        RequestParams params = getRequestParams();
        params.put("orderId",orderId);
        params.put("orderCategory",orderCategory);
        httpUtil.post3("http://203.0.113.10:20000/shop/order/getOrderDetails",params,callBack);
    }
}
