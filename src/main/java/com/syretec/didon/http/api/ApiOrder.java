/*
 * Wraps the order endpoints: listing, details, status changes, refunds, price edits, reviews,
 * deletion, recharge orders and return shipping. Many public methods fill a RequestParams from
 * getRequestParams() and hand it to a private overload of the same name, which only picks the
 * endpoint. So a new field belongs in the public method and a new endpoint in the private one.
 * Requests go out three ways: httpUtil.get and httpUtil.post with relative ".do" paths, and
 * httpUtil.post3 with full URLs. Only the three get calls tag the callback with a response key
 * through setCallBackKeyEntitie.
 */
package com.syretec.didon.http.api;

import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiOrder extends ApiBase {
    /**
     * String codes named for the order categories: "1" for buy and "0" for sell. getOrderDetails
     * takes its orderCategory as a String and sends it as given.
     */
    public static String OrderCategoryBuy = "1";
    public static String OrderCategorySell = "0";

    /**
     * 根据用户和订单状态查询订单
     */
    public void findByUserIdAndStatus(RequestParams requestParams, HttpCallBack httpCallBack) {
        // The caller builds the whole RequestParams, so this method adds no fields. It tags the
        // callback with the key "orderInfos" before the get.
        httpUtil.get("/order/findByUserIdAndStatus.do", requestParams, setCallBackKeyEntitie(httpCallBack,
                "orderInfos"));
    }

    /**
     * 获取订单相关信息
     */
    public void getOrder(String orderId, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        getOrder(requestParams, httpCallBack);
    }


    private void getOrder(RequestParams requestParams, HttpCallBack httpCallBack) {
        // This get tags the callback with the singular key "orderInfo", while
        // findByUserIdAndStatus uses "orderInfos".
        httpUtil.get("/order/getOrder.do", requestParams, setCallBackKeyEntitie(httpCallBack, "orderInfo"));
    }

    /**
     * 根据订单ID和订单类别获取订单详情
     */
    public void getOrderDetails(String orderId, String orderCategory, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("orderCategory", orderCategory);
        getOrderDetails(requestParams, httpCallBack);
    }


    private void getOrderDetails(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.get("/order/getOrderDetails.do", requestParams, setCallBackKeyEntitie(httpCallBack,
                "orderDetails"));
    }

    /**
     * 修改订单状态(serviceId、orderType 为空时不提交)
     */

    public void updateOrder(String orderId, int orderStatus, String serviceId, HttpCallBack httpCallBack) {
        // Delegates with a null orderType, which the five-argument overload checks with
        // StringUtil.isEmpty before deciding whether to add it.
        updateOrder(orderId, orderStatus, serviceId, null, httpCallBack);
    }

    public void updateOrder(String orderId, int orderStatus, String serviceId, String orderType, HttpCallBack
            httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("orderStatus", orderStatus);
        // serviceId is dropped only when it is null, so an empty string is still posted. orderType
        // below is checked with StringUtil.isEmpty instead.
        if (serviceId != null) {
            requestParams.put("serviceId", serviceId);
        }
        if (!StringUtil.isEmpty(orderType)) {
            requestParams.put("orderType", orderType);
        }
        updateOrder(requestParams, httpCallBack);
    }

    private void updateOrder(RequestParams requestParams, HttpCallBack httpCallBack) {
        // Sent with httpUtil.post to a relative path, and the callback is not tagged, unlike the
        // three get calls above.
        httpUtil.post("/order/update.do", requestParams, httpCallBack);
    }

    /**
     * @Description: 修改订单状态
     */
    public void updateOrder(String orderId, String orderType, int orderStatus, HttpCallBack httpCallBack) {
        // What separates this overload from updateOrder(orderId, orderStatus, serviceId, ...) is
        // the argument order, with orderType before orderStatus. Here orderType is put without any
        // check, and no serviceId is sent.
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("orderStatus", orderStatus);
        requestParams.put("orderType", orderType);
        // Posts straight to the same endpoint the private updateOrder overload uses, instead of
        // calling that overload.
        httpUtil.post("/order/update.do", requestParams, httpCallBack);
    }

    /**
     * 申请退款
     */
    public void applyRefund(String orderId, String applyCancelReason, int cancelType, HttpCallBack httpCallBack) {
        // applyRefund sends the reason as "applyCancelReason" plus an integer cancelType. refund
        // below sends "cancelReason" with an orderStatus instead, and the two go to different
        // endpoints.
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("applyCancelReason", applyCancelReason);
        requestParams.put("cancelType", cancelType);
        applyRefund(requestParams, httpCallBack);
    }

    private void applyRefund(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post("/order/applyRefund.do", requestParams, httpCallBack);
    }

    /**
     * 退款
     */
    public void refund(String orderId, int orderStatus, String cancelReason, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("orderStatus", orderStatus);
        requestParams.put("cancelReason", cancelReason);
        refund(requestParams, httpCallBack);
    }

    /**
     * 退款(带订单类型)
     */
    public void refund(String orderId, int orderStatus, String cancelReason, String orderType, HttpCallBack
            httpCallBack) {
        // Sends the same fields as the four-argument refund plus orderType, which is put without a
        // null check.
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("orderStatus", orderStatus);
        requestParams.put("cancelReason", cancelReason);
        requestParams.put("orderType", orderType);
        refund(requestParams, httpCallBack);
    }

    private void refund(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post("/order/refund.do", requestParams, httpCallBack);
    }

    /**
     * 修改订单金额
     */
    public void modifyOrderPrice(String orderId, int orderStatus, String Price, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("orderStatus", orderStatus);
        // The Price argument is sent unparsed under the key "orderPrice", so its format is
        // whatever the caller passes.
        requestParams.put("orderPrice", Price);
        modifyOrderPrice(requestParams, httpCallBack);
    }

    private void modifyOrderPrice(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post("/order/updatePrice.do", requestParams, httpCallBack);
    }

    /**
     * 订单:评价,评价事件
     */
    public void commentInfo(String content, String orderId,String serviceId,
                            String reviewerId, int orderStatus, int starLevel, HttpCallBack httpCallBack) {
        // starLevel and orderStatus go out as ints. Every other field is put as given, with no
        // null checks.
        RequestParams requestParams = getRequestParams();
        requestParams.put("content", content);
        requestParams.put("starLevel", starLevel);
        requestParams.put("orderId", orderId);
        requestParams.put("serviceId", serviceId);
        requestParams.put("reviewerId", reviewerId);
        requestParams.put("orderStatus", orderStatus);
        commentInfo(requestParams, httpCallBack);
    }

    private void commentInfo(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/service/comment/save.do", requestParams, httpCallBack);
    }

    /**
     * 订单:七天内退款
     */
    public void sevenRefund(String orderId, String applyCancelReason, int orderStatus, HttpCallBack httpCallBack) {
        // Uses the same "applyCancelReason" key as applyRefund but sends orderStatus instead of
        // cancelType. It goes through post3 to the seven-day refund endpoint.
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("applyCancelReason", applyCancelReason);
        requestParams.put("orderStatus", orderStatus);
        sevenRefund(requestParams, httpCallBack);
    }

    private void sevenRefund(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/orderInfo/refundInSevenDay", requestParams, httpCallBack);
    }

    /**
     * 删除订单
     */
    public void deleteOrder(String orderId, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("orderId", orderId);
        deleteOrder(requestParams, httpCallBack);
    }

    private void deleteOrder(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/orderInfo/deleteOrder", requestParams, httpCallBack);
    }

    /**
     * 充值--订单号
     */
    public void getRCOrderID(String amount, HttpCallBack httpCallBack) {
        RequestParams requestParams = getRequestParams();
        // amount is a String and is sent unchanged. The created recharge order comes back only
        // through the callback.
        requestParams.put("amount", amount);
        getRCOrderID(requestParams, httpCallBack);
    }

    private void getRCOrderID(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/orderInfo/createRechargeOrder", requestParams, httpCallBack);
    }

    /**
     * @Description: 退货--物流信息提交
     */
    public void submitRefundGoods(String orderId, String expressName, String expressCode, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        // The courier name and tracking code for a returned item are posted together with the
        // order id, using add rather than put.
        params.add("orderId", orderId);
        params.add("expressName", expressName);
        params.add("expressCode", expressCode);
        httpUtil.post3("http://203.0.113.10:20000/itemOrderInfo/setDelivery", params, httpCallBack);
    }

    /**
     * @Description:商店的收货地址
     */
    public void getShopInfo(String orderId, HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.add("orderId", orderId);
        httpUtil.post3("http://203.0.113.10:20000/itemOrderInfo/getAddress", params, httpCallBack);
    }
    /**
     * @Description:拒绝的理由
     */
    public void getGoodsRefuse(String orderId,HttpCallBack httpCallBack) {
        RequestParams params = getRequestParams();
        params.add("orderId",orderId);
        httpUtil.post3("http://203.0.113.10:20000/itemOrderInfo/getReason", params, httpCallBack);
    }

}
