// Stand-in for the Alipay SDK's PayTask (plain): no Alipay app or pages exist here, so pay() answers at once as a user who backs out of Alipay would ("6001"), unless a test set another answer (AlipayStandIn).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
        if ("9000".equals(status)) {
            notifyMerchant(payInfo);
        }
        String memo = "6001".equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};result={" + result + "};memo={" + memo + "}";
    }

    /**
     * As Alipay's servers do for a paid order, tells the merchant's server at the order's
     * notify_url (when it names one): out_trade_no, trade_status TRADE_SUCCESS and total_fee.
     */
    private static void notifyMerchant(String payInfo) {
        String url = field(payInfo, "notify_url");
        if (url == null) {
            return;
        }
        try {
            String form = "out_trade_no=" + URLEncoder.encode(field(payInfo, "out_trade_no"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS&total_fee=" + URLEncoder.encode(field(payInfo, "total_fee"), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            connection.getInputStream().close();
        } catch (IOException | RuntimeException e) {
            // the merchant's server is out of reach: the notice is lost, as it can be in life
        }
    }

    /** The value of key="value" in the signed order info, or null. */
    private static String field(String payInfo, String key) {
        int at = payInfo.indexOf(key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 2;
        int to = payInfo.indexOf('"', from);
        return to < 0 ? null : payInfo.substring(from, to);
    }
}
