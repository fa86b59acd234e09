/*
 * Maps an order's status to the actions of a left and a right button. The actions open web pages
 * or other screens, show a payment dialog or price input, or call the order API. Network results
 * are not returned to the caller. They are posted on the EventBus as ApplyRefundEvent or
 * ServiceFinishEvent for the page to handle; OrderInfoFragment reloads the order on
 * ServiceFinishEvent. Build it with the two-argument constructor. The default one leaves order and
 * mContext null, so every button method would throw. Call setPayHandler before a status-1 right
 * tap by a buyer, because the payment view takes its activity, handler and WeChat API from there.
 */
package com.syretec.didon.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.envent.ApplyRefundEvent;
import com.syretec.didon.domain.envent.ServiceFinishEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.web.CancelOrderWebActivity;
import com.syretec.didon.ui.web.OrderWebActivity;
import com.syretec.didon.util.ErrorMsgUtils;
import com.syretec.didon.view.InputDialog;
import com.syretec.didon.view.ViewOrderPay;
import com.tencent.mm.sdk.openapi.IWXAPI;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

public class OrderEventHandler {
    private Order order;
    private Context mContext;
    //-- 后去微信支付所需参数
    private Handler mHandler;
    Activity mActivity;
    IWXAPI wxapi = null;
    /**
     * Chooses the status-1 right action: false shows the payment dialog, true asks for a new
     * price.
     */
    boolean isSell;

    public OrderEventHandler() {
    }

    public OrderEventHandler(Order order, Context mContext) {
        this.order = order;
        this.mContext = mContext;
    }


    /**
     * Returns this so it can be chained after the constructor.
     */
    public OrderEventHandler setPayHandler(Handler mHandler, Activity mActivity, IWXAPI wxapi,boolean isSell) {
        this.mHandler = mHandler;
        this.mActivity = mActivity;
        this.wxapi = wxapi;
        this.isSell = isSell;
        return this;
    }

    /**
     * 左边按钮事件
     */
    public void orderLeftBtnEvent() {
        // Only statuses 1 and 3 have a left action; any other status does nothing.
        switch (order.getOrderStatus()) {
            case 1: // 代付款
                // The order ID is put into the path just before "/cancel", so an order "A1" opens
                // that order's cancel page.
                String url = "http://api.orders.example:9000/app/index.html#/orders/" + order.getOrderId() + "/cancel";
                Intent intent = new Intent();
                intent.setClass(mContext, CancelOrderWebActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
                break;
            case 3: //已服务==查看退款
                String refundUrl = "http://api.orders.example:9000/app/index.html#/orders/" + order.getOrderId() + "/refund";
                // Refund viewing goes through showOrderWeb, which opens OrderWebActivity.
                // Cancelling above opens CancelOrderWebActivity instead.
                showOrderWeb(refundUrl);
                break;
        }
    }

    /**
     * 右边按钮事件
     */
    public void orderRightBtnEvent() {
        // Only statuses 1, 3, 4 and -1 have a right-button action.
        switch (order.getOrderStatus()) {
            case 1:
                if(isSell == false){
                    // The dialog is built once per handler and then reused. Pay parameters from a
                    // later setPayHandler call do not reach an existing dialog.
                    if(dialog==null){
                        dialog = new MActionDialog(mContext);
                        ViewOrderPay viewOrderPay = new ViewOrderPay(mContext,dialog);
                        viewOrderPay.setData(order);
                        viewOrderPay.setPayParam(mActivity,mHandler,wxapi);
                        dialog.setView(viewOrderPay);
                    }
                    dialog.show();
                }else {
                    //修改价格
                    new InputDialog.Builder(mContext)
                            .setTitle("原价:￥"+order.getOrderPrice())
                            .setInputDefaultText("")
                            .setInputMaxWords(20)
                            .setInputHint("输入订单实付价格")
                            .setPositiveButton("确定", new InputDialog.ButtonActionListener() {
                                // The typed text goes to the server as the price with no check
                                // here. An empty entry is sent as an empty string.
                                @Override
                                public void onClick(CharSequence text) {
                                    Log.e("dsdf", "sdfsdf");
                                    modifyOrderPirce(order, text.toString());
                                }
                            })
                            .setNegativeButton("取消", new InputDialog.ButtonActionListener() {
                                @Override
                                public void onClick(CharSequence text) {
                                    Log.e("dsdf", "sdfsdf");
                                }
                            })
                            .show();
                }
               break;
            case 3: //已服务==>结束
                // Asks the server to move the order to status 4 for this order's service. The
                // outcome arrives later as a ServiceFinishEvent.
                updateOrder(order.getOrderId(), 4, order.getServiceId());
                break;
            case 4: //等待评价 => 前去评价
                Bundle orderbm = new Bundle();
                orderbm.putSerializable("order",order);
                Intent intent = new Intent(mContext, OrderScoreActivity.class);
                intent.putExtras(orderbm);
                mContext.startActivity(intent);
                break;
            // Opens OrderRefundActivity with the order under "order".
            case -1: //退款中 => 确认退款
                Bundle refundBundle = new Bundle();
                refundBundle.putSerializable("order", order);
                mContext.startActivity(new Intent(mContext, OrderRefundActivity.class).putExtras(refundBundle));
                break;

        }
    }
    /**
     * Lazily created by the status-1 buyer branch of orderRightBtnEvent.
     */
    MActionDialog dialog;

    public void applyRefund(final Order order){
    }
    /**
     * Opens OrderWebActivity with the page address in the "url" extra.
     */
    public void showOrderWeb(String url) {
        Intent intent = new Intent();
        intent.setClass(mContext, OrderWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }
    /**
     * 修改实质订单价格
     */
    public void modifyOrderPirce(Order order, String price) {
        // Any outcome is posted as an ApplyRefundEvent with a success flag. A server-side
        // rejection uses the text from ErrorMsgUtils.showErrorMsg, given the response and its msg.
        new ApiOrder().modifyOrderPrice(order.getOrderId(), 1, price, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                EventBus.getDefault().post(new ApplyRefundEvent("修改价格失败", false));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success) {
                    EventBus.getDefault().post(new ApplyRefundEvent("修改价格成功", true)); //回调页面处理
                } else {
                    EventBus.getDefault().post(new ApplyRefundEvent(ErrorMsgUtils.showErrorMsg(response, response.msg), false));
                }
            }
        });
    }



    /**
     * 更新订单 结束服务
     */
    public void updateOrder(String orderId, int orderStatus, String serviceId) {
        // Every event posted here carries the handler's own order field, not the orderId argument.
        // If this is called for another ID, listeners still see this.order.
        new ApiOrder().updateOrder( orderId,  orderStatus,  serviceId, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                EventBus.getDefault().post(new ServiceFinishEvent(order, "结束服务失败", false));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                // Logs the whole response body at error level before the success check.
                Log.e("更新订单状态", responseString);
                if (response.success) {
                    EventBus.getDefault().post(new ServiceFinishEvent(order, "服务已结束", true));
                } else {
                    // A rejected update is posted with success false and the message from
                    // ErrorMsgUtils, with "结束服务失败" passed as the fallback text.
                    EventBus.getDefault().post(new ServiceFinishEvent(order, ErrorMsgUtils.showErrorMsg(response, "结束服务失败"), false));
                }
            }
        });
    }

}
