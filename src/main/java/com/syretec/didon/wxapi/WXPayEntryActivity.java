package com.syretec.didon.wxapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 微信支付回调: WeChat starts this screen with the outcome of a payment. The pay screens wait for
 * it as the broadcast "JB.WXPay" (int "payResult": 0 paid, -1 error, -2 cancelled; String
 * "orderId": the order id sent as the request's extData). It takes WeChat's answer as
 * WXEntryActivity does, has no view and closes at once.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("JB.WXPay");
            intent.putExtra("payResult", resp.errCode);
            intent.putExtra("orderId", ((PayResp) resp).extData);
            // The pay screens register their receivers with LocalBroadcastManager, so only this app reaches them.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }
}
