/*
 * Integer order status codes. Negative values cover refund and cancellation states. Positive
 * values run from awaiting payment through the ended state and the seven-days-unserved state. 0 is
 * ALL.
 */
package com.syretec.didon.enums;

public class OrderStatus {
    public static final int ALL = 0;
    public static final int ORDER_STATUS_REFUNDING = -1;//请求退款
    public static final int ORDER_STATUS_REFUND = -2;//退款成功
    public static final int ORDER_STATUS_WAITPAY = 1;//待支付
    public static final int ORDER_STATUS_HASPAY = 2;//已支付，接单中
    public static final int ORDER_STATUS_SERVING = 3;//服务中
    public static final int ORDER_STATUS_WAITCOMMENT = 4;//待评论
    public static final int ORDER_STATUS_END = 5;//已结束
    public static final int ORDER_STATUS_SEVEN = 6;//七日未服务
    public static final int ORDER_STATUS_CANCEL_BD = -4;//帮店取消服务
    public static final int ORDER_STATUS_CANCEL_ZD = -3;

}
