// Stand-in for the Alipay SDK's PayTask (plain): no Alipay app or pages exist here, so pay() answers at once as a user who backs out of Alipay would ("6001"), unless a test set another answer (AlipayStandIn).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers in the SDK's form "resultStatus={..};result={..};memo={..}": for "9000" the result
     * is the signed order info with success="true", otherwise empty. Blocks like the SDK does, so
     * it must run off the main thread.
     */
    public String pay(String payInfo, boolean showLoading) {
        if (activity == null || payInfo == null) {
            return "resultStatus={4000};result={};memo={订单参数错误}";
        }
        String status = AlipayStandIn.takeNextResultStatus();
        String result = "9000".equals(status) ? payInfo + "&success=\"true\"" : "";
        String memo = "6001".equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};result={" + result + "};memo={" + memo + "}";
    }
}
