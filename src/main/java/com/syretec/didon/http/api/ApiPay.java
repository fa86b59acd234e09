/*
 * Requests payment data for an order from an Alipay-named endpoint and a WeChat-named endpoint.
 * Both public methods copy the same four PayOrder values (name, description, amount and code) into
 * a RequestParams. Each then passes it to a private overload that only picks the endpoint, and the
 * reply reaches the caller only through the callback.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiPay extends ApiBase {
    public void aliPay(PayOrder payOrder, HttpCallBack httpCallBack) {
        // Starts from new RequestParams() instead of getRequestParams(), unlike the other Api
        // classes in these files.
        RequestParams params = new RequestParams();
        params.put("subject", payOrder.getOrderName());
        params.put("body", payOrder.getOrderDescription());
        params.put("price", payOrder.getPayAmount());
        params.put("outTradeNo", payOrder.getOrderCode());// 传入订单号
        aliPay(params, httpCallBack);
    }

    private void aliPay(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/alipay/getOrderInfo.do", requestParams, httpCallBack);
    }

    public void wxPay(PayOrder payOrder, HttpCallBack httpCallBack) {
        // Builds the same payload as aliPay; only the endpoint chosen in the private wxPay
        // differs.
        RequestParams params = new RequestParams();
        params.put("subject", payOrder.getOrderName());
        params.put("body", payOrder.getOrderDescription());
        params.put("price", payOrder.getPayAmount());
        params.put("outTradeNo", payOrder.getOrderCode());// 传入订单号
        wxPay(params, httpCallBack);
    }

    private void wxPay(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/pay/webchatPrePay.do", requestParams, httpCallBack);
    }
}
