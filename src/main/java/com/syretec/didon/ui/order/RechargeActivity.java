/*
 * Lets the user enter a recharge amount and pay it with Alipay or WeChat Pay. Pressing pay checks
 * the amount and asks the server for a recharge order through ApiOrder. The returned ids and
 * amounts are copied into the shared PayOrder, which goes to AliPayHandler or WxPayHandler
 * depending on the checked radio button. Alipay results come back through mHandler and WeChat
 * results through a local JB.WXPay broadcast; either success sets result code 1 and closes the
 * screen.
 */
package com.syretec.didon.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.pay.AliPayHandler;
import com.syretec.didon.pay.PayResult;
import com.syretec.didon.pay.WxPayHandler;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.ClickUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

public class RechargeActivity extends BaseActivity {


    TextView tvType;
    EditText tvPrice;
    RadioButton rbZFB;
    RadioButton rbWZF;
    Button btnPay;
    private Order order;
    private String orderId;
    //微信支付
    IWXAPI wxapi = null;
    /**
     * Reused for every pay attempt: the name and description are fixed in onCreate, while the
     * order fields are overwritten on each successful server reply.
     */
    private PayOrder payOrder = new PayOrder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        initEditText();
        payOrder.setOrderName("支付订单");
        payOrder.setOrderDescription("支付订单");
        // A non-null From extra, whatever its value, switches the label to the
        // insufficient-balance prompt.
        if (getIntent().getStringExtra("From") != null) {
            tvType.setText("余额不足，请充值续费");
        } else {
            tvType.setText("充值金额");
        }

        setTitle("支付订单");
        initWx();
        // Registered through LocalBroadcastManager, so only broadcasts sent inside the app through
        // the same manager arrive; the matching unregister is in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("JB.WXPay");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * 初始化金额输入框
     */
    private void initEditText() {
        //设置输入最大数位
        tvPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        // Calling setText inside onTextChanged runs this watcher again, so each rule leaves text
        // that no longer triggers it. Together with the 7-character length filter, the largest
        // accepted amounts are 9999.99 or 9999999.
        tvPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // Keeps at most two decimals: in 12.345 the dot is at index 2 and three digits
                    // follow it, so the text is cut to its first 2 + 3 characters, 12.34, with the
                    // caret at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        tvPrice.setText(s);
                        tvPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    tvPrice.setText(s);
                    tvPrice.setSelection(2);
                }

                // A lone dot has just become 0. with the caret at 2, and a leading zero may be
                // followed only by a dot, so 05 is cut back to 0 while 0.5 passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        tvPrice.setText(s.subSequence(0, 1));
                        tvPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    public void initWx() {
        wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay:
                if (ClickUtils.isFastClick()) {
                    toastShow("请不要重复点击");
                    return;
                }
                String price = tvPrice.getText().toString();
                // Empty text or a value of zero or less stops here, so inputs such as 0 or 0. are
                // rejected.
                if (TextUtils.isEmpty(price) || Double.parseDouble(price) <= 0) {
                    toastShow("请正确输入充值金额");
                    return;
                }
                getOrderID(price);
                break;
            case R.id.actionBarBack:
                finish();
                break;
        }
    }

    public void getOrderID(String payMoney) {
        // The order is read from the reply's orderInfo key set by setKeyEntitie. Only a reply
        // whose success flag is true fills payOrder, and Double.toString turns an amount of 30
        // into 30.0.
        new ApiOrder().getRCOrderID(payMoney, new HttpCallBackBean<Order>() {
            @Override
            public void onSuccess(HttpResponse httpResponse,
                                  Order order, int entity_count) {
                if (httpResponse.success) {
                    RechargeActivity.this.order = order;
                    orderId = order.getOrderId();
                    payOrder.setOrderId(order.getOrderId());
                    payOrder.setOrderCode(order.getOrderCode());
                    payOrder.setOrderPrice(Double.toString(order
                            .getOrderPrice()));
                    payOrder.setPayAmount(Double.toString(order
                            .getPayAmount()));
                    // The channel is read when the reply arrives, not when pay was pressed; WeChat
                    // Pay is used whenever the Alipay button is not checked.
                    if (rbZFB.isChecked()) {
                        AliPayHandler aliHandler = new AliPayHandler(
                                RechargeActivity.this, mHandler,
                                RechargeActivity.this);
                        aliHandler.aliPay(payOrder);
                    } else {
                        WxPayHandler wx = new WxPayHandler(
                                RechargeActivity.this, wxapi);
                        wx.wxPay(payOrder);
                    }


                } else {
                    toastShow("获取订单失败");
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, String responseString,
                                  Throwable throwable) {

            }
        }.setKeyEntitie("orderInfo"));
    }

    /**
     * 支付宝操作结果回传
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only messages whose what is 1 are handled, and their obj must be the result string
            // that PayResult parses. Status 8000 shows nothing and leaves the screen open.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();

                String money = msg.getData().getString("orderId");
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    setResult(1);
                    finish();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
                    if (TextUtils.equals(resultStatus, "8000")) {

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        toastShow("支付取消!");
                    } else {
                        toastShow("支付失败");
                    }
                }
            }
        }

        ;
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry an int payResult extra. Codes other than 0, -1 and -2 match
            // no case and are ignored, and only 0 closes the screen with result code 1.
            int errCode = intent.getExtras().getInt("payResult");
            switch (errCode) {
                case 0:// 支付成功
                    RechargeActivity.this.setResult(1);
                    finish();
                    break;
                case -1:// 微信支付返回错误
                    toastShow("支付失败");
                    break;
                case -2:// 用户取消支付
                    toastShow("取消支付!");
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("1", "onStart");
    }
}
