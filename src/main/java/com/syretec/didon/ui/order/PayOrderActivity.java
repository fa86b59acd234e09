/*
 * Pay screen for an order: it shows the PayOrder's name and amount from the intent, and the pay
 * button starts AliPayHandler or WxPayHandler depending on the checked radio button. Results
 * arrive either as messages to mHandler or as a local broadcast with action JB.WXPay. On success
 * both paths set status 3 on the server, return the updated order as RESULT_OK, post a
 * SuccessEvent and finish.
 */
package com.syretec.didon.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.envent.SuccessEvent;
import com.syretec.didon.http.HttpCallBack;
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

import io.rong.eventbus.EventBus;

public class PayOrderActivity extends BaseActivity {
    TextView serviceName;
    TextView tvPrice;
    RadioButton rbZFB;
    RadioButton rbWZF;
    Button btnPay;
    /**
     * Created and registered in initWx during onCreate, then passed to WxPayHandler on each
     * payment.
     */
    IWXAPI wxapi = null;
    private String result = null;
    /**
     * Source of the shown name and amount, and the object handed to both payment handlers.
     */
    private PayOrder payOrder;
    /**
     * Returned to the caller with status 3 after a successful payment; the broadcast path takes
     * its order id from it.
     */
    private Order order;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        setTitle("支付订单");
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // payOrder must be present in the extras because the following lines dereference it.
        payOrder = (PayOrder) bundle.getSerializable("payOrder");
        order = (Order) bundle.getSerializable("order");
        serviceName.setText(payOrder.getOrderName());
        tvPrice.setTextColor(serviceName.getResources().getColor(R.color.accent));
        tvPrice.setText("￥" + payOrder.getPayAmount() + "元");
        initWx();
        // The receiver stays registered for the whole activity lifetime and is removed in
        // onDestroy.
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
     * Expects what 1 with the raw result string in obj and the order id in the data bundle; other
     * messages are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                /**
                 * 获取返回的数据
                 */
                String result = payResult.getResult();
                /**
                 * 获取支付宝支付状态码，9000为支付成功
                 */
                String resultStatus = payResult.getResultStatus();
                // This path takes the order id from the message, whereas the broadcast path uses
                // the order from the intent.
                String orderId = msg.getData().getString("orderId");
                // 9000 succeeds and 6001 shows a cancel toast; 8000 shows nothing and leaves the
                // screen open, and every other status counts as a failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    toastShow("订单支付成功");
                    // The server update is sent without waiting for its answer, and ActivityResult
                    // then finishes the screen.
                    updateOrder(orderId, 3, null);
                    ActivityResult();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    toastShow("支付取消!");
                } else {
                    toastShow("订单支付失败");
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // payResult 0 succeeds, while -1 and -2 show failure and cancel toasts; any other code
            // is ignored.
            int errCode = intent.getExtras().getInt("payResult");
            String orderId = order.getOrderId();
            switch (errCode) {
                case 0:
                    toastShow("订单支付成功");
                    updateOrder(orderId, 3, null);
                    ActivityResult();
                    break;
                case -1:
                    toastShow("订单支付失败");
                    break;
                case -2:
                    toastShow("取消支付!");
                    break;
            }
        }
    };

    /**
     * Handles back and pay taps; on top of the binder's debouncing listener,
     * ClickUtils.isFastClick rejects rapid repeat taps with a toast.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.actionBarBack:
                finish();
                break;
            case R.id.btnPay:
                if (ClickUtils.isFastClick()) {
                    toastShow("请不要重复点击");
                    return;
                }
                // Any other state, including neither button checked, goes to WxPayHandler.
                if (rbZFB.isChecked()) {
                    //支付宝支付
                    new AliPayHandler(this, mHandler, this).aliPay(payOrder);
                } else {
                    //微信支付
                    new WxPayHandler(this, wxapi).wxPay(payOrder);
                }
                break;
        }
    }

    public void initWx() {
        // The third argument turns off signature checking; the same app id is registered right
        // after.
        wxapi = WXAPIFactory.createWXAPI(PayOrderActivity.this, "YOUR_WECHAT_APP_ID", false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Sets status 3 locally to match what updateOrder sends, returns the order as RESULT_OK, posts
     * SuccessEvent(true) on EventBus and finishes.
     */
    protected void ActivityResult() {
        order.setOrderStatus(3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new SuccessEvent(true));
        finish();
    }

    /**
     * Both outcomes are only logged, so a failed update never reaches the user or changes the
     * screen.
     */
    public void updateOrder(String id, final int status, String note) {
        ApiOrder api = new ApiOrder();
        api.updateOrder(id, status, note, new HttpCallBack() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Log.e("更新订单状态", responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString, HttpResponse response) {
                Log.e("更新订单状态", responseString);
                if (response.success) {
                    return;
                }
            }
        });
    }
}
