/*
 * Lets the user enter a top-up amount, previews the bonus it earns, creates a recharge order on
 * the server and pays it through Alipay or WeChat. onCreate binds the views, starts loading the
 * ratio, the VIP threshold and the protocol text, and listens for a local broadcast that carries
 * the WeChat result. btnPay checks the amount and calls getOrderID, which sets VipAvailable,
 * creates the order and hands the filled payOrder to the selected payment handler. Alipay reports
 * back through mHandler and WeChat through broadcastReceiver. On success both set result 3 when
 * VipAvailable and isTip are true, otherwise 2, and finish.
 */
package com.syretec.didon.ui.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.pay.AliPayHandler;
import com.syretec.didon.pay.PayResult;
import com.syretec.didon.pay.WxPayHandler;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.UserHelp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponRechargeActivity extends BaseActivity {

    /**
     * The view fields are package-private because CouponRechargeActivity$$ViewBinder assigns them
     * directly.
     */
    TextView tvType;
    EditText tvPrice;
    TextView tvCouponNumber;
    /**
     * 支付宝支付方式
     */
    RadioButton rbZFB;
    /**
     * 微信支付方式
     */
    RadioButton rbWZF;
    /**
     * 支付按钮
     */
    Button btnPay;
    TextView tvCouponDesc;

    /**
     * Created once in initWx and passed to each WxPayHandler.
     */
    IWXAPI wxapi = null;

    /**
     * 订单支付状态
     */
    private boolean isTip = true;
    //团队智慧
    private double proportion;
    //最小领取会员费金额
    private double minSendVip;
    //优惠券说明
    private String protocol;
    //是否领取会员费
    private boolean VipAvailable;

    private Order order;
    private String orderId;
    /**
     * A single instance reused for every payment: name and description are set once in onCreate,
     * and the order fields are overwritten each time an order is created.
     */
    private PayOrder payOrder = new PayOrder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_recharge);
        // Binding has to come before initEditText, which puts a filter and a watcher on tvPrice.
        ButterKnife.bind(this);

        getCouponRechargeInfo();
        initEditText();
        payOrder.setOrderName("支付订单");
        payOrder.setOrderDescription("支付订单");
        setTitle("支付订单");
        initWx();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JB.WXPay");
        // WeChat results arrive as a local broadcast with the action JB.WXPay; onDestroy
        // unregisters the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * 优惠充值页面相关数据
     */
    private void getCouponRechargeInfo() {
        new ApiUser().getCouponRechargeInfo(new HttpCallBackBean<String>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("获取充值信息失败");
            }

            @Override
            public void onSuccess(HttpResponse response, String result, int statusCode) {
                // The result is parsed as a JSON object, and a parse error or a missing proportion
                // or minSendVip key goes to the catch, which shows the same toast as a network
                // failure.
                if (response.success) {
                    try {
                        JSONObject json = new JSONObject(result);
                        proportion = json.getDouble("proportion");
                        minSendVip = json.getDouble("minSendVip");
                        JSONObject illustrateCoupon = json.optJSONObject("illustrateCoupon");
                        JSONObject protocolCoupon = json.optJSONObject("protocolCoupon");
                        tvCouponDesc.setText(Html.fromHtml(illustrateCoupon.optString("mainBody")));
                        protocol = protocolCoupon.optString("mainBody");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toastShow("获取充值信息失败");
                    }
                } else {
                    toastShow(response.msg);
                }
            }
        }.setKeyEntitie("info"));
    }

    private void initEditText() {
        //限制最多输入字符个数
        tvPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        tvPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String priceStr = tvPrice.getText().toString();
                // Empty text and a lone dot cannot be parsed as a number, so both show 0.00
                // directly.
                if (TextUtils.isEmpty(priceStr) || ".".equals(priceStr)) {
                    tvCouponNumber.setText("0.00");
                } else {
                    Double price = Double.valueOf(priceStr);
                    //价格不为0时按比例计算赠送金额
                    if (price != 0) {
                        // The bonus is the typed amount times proportion, passed to the coupon
                        // string resource; typing 100 with proportion 0.5 passes 50.0.
                        String fullScript = getString(R.string.coupon, price * proportion);
                        tvCouponNumber.setText(fullScript);
                    } else {
                        tvCouponNumber.setText("0.00");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("1", "onStart");
    }

    public void initWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // 将该app注册到微信
        wxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 支付宝支付消息通知
     * <p/>
     * 9000 订单支付成功
     * 8000	正在处理中
     * 6001	订单取消!
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; msg.obj carries the raw result string from which
            // PayResult reads the status.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                payResult.getResult();

                String resultStatus = payResult.getResultStatus();

                msg.getData().getString("orderId");
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The same 3-or-2 rule appears in broadcastReceiver, so a change here has to
                    // be made in both places.
                    if (VipAvailable && isTip) {
                        setResult(3);
                    } else {
                        setResult(2);
                    }
                    finish();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"	正在处理中
                    if (TextUtils.equals(resultStatus, "8000")) {

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // "6001"	用户中途取消
                        toastShow("支付取消!");
                    } else {
                        // 其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        toastShow("支付失败");
                    }
                }
            }
        }
    };

    /**
     * Maps the payResult extra from the WeChat broadcast: 0 is success with the same result-code
     * rule as mHandler, -1 and -2 show toasts, and any other value is ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int payResult = intent.getExtras().getInt("payResult");
            switch (payResult) {
                case 0:
                    if (VipAvailable && isTip) {
                        CouponRechargeActivity.this.setResult(3);
                    } else {
                        CouponRechargeActivity.this.setResult(2);
                    }
                    finish();
                    break;
                case -1:
                    toastShow("支付失败");
                    break;
                case -2:
                    toastShow("取消支付!");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The back button finishes, the protocol link opens a fragment page with type 2 and the
        // protocol text, and btnPay starts a payment.
        switch (view.getId()) {
            case R.id.actionBarBack:
                finish();
                break;
            case R.id.tvCouponProtocol:
                if (protocol != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("protocol", protocol);
                    startFragment(FragmentBuilde.UserCreditAndDigitalInfoFragmentId, bundle);
                }
                break;
            case R.id.btnPay:
                // 发起支付
                if (!ClickUtils.isFastClick()) {
                    String priceStr = tvPrice.getText().toString();
                    // The empty and lone-dot checks run before parseDouble, so it is never given
                    // those strings; zero and negative amounts are rejected as well.
                    if (TextUtils.isEmpty(priceStr) || ".".equals(priceStr) || Double.parseDouble(priceStr) <= 0) {
                        toastShow("请正确输入充值金额");
                        return;
                    }
                    getOrderID(priceStr);
                }
                break;
        }
    }

    public void getOrderID(final String price) {
        // Expects a positive decimal string, as onClick has already checked.
        double payAmount = Double.parseDouble(price);
        // Example: with minSendVip 100, paying 150 as category 5 sets VipAvailable; categories 1
        // to 4, or paying 99, leave it false.
        int agentCategory = UserHelp.getInstance().getUserInfo().getAgentCategory();
        //领取会员费
        VipAvailable = payAmount >= minSendVip && agentCategory != 4
                && agentCategory != 3 && agentCategory != 2
                && agentCategory != 1;
        new ApiUser().CouponRecharge(price, new HttpCallBackBean<Order>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("订单创建失败");
            }

            @Override
            public void onSuccess(HttpResponse response, Order result, int statusCode) {
                if (response.success) {
                    Map<String, Object> entities = ((Map<String, Object>) response.entities);
                    // isTip is read from the response's entities map and replaces the default
                    // before either payment handler reports back.
                    isTip = (Boolean) entities.get("isTip");
                    order = result;
                    orderId = order.getOrderId();
                    // 订单对象
                    payOrder.setOrderId(order.getOrderId());
                    payOrder.setOrderCode(order.getOrderCode());
                    payOrder.setOrderPrice(Double.toString(order.getOrderPrice()));
                    payOrder.setPayAmount(Double.toString(order.getPayAmount()));

                    // Alipay when rbZFB is checked, otherwise WeChat, so the state of rbWZF itself
                    // is never read.
                    if (rbZFB.isChecked()) {
                        // 使用支付宝付款
                        new AliPayHandler(CouponRechargeActivity.this, mHandler, CouponRechargeActivity.this).aliPay(payOrder);
                    } else {
                        // 微信
                        new WxPayHandler(CouponRechargeActivity.this, wxapi).wxPay(payOrder);
                    }
                } else {
                    toastShow(response.msg);
                }
            }
        }.setKeyEntitie("order"));
    }

    public static void starter(Activity activity) {
        // Started with request code 1; after a successful payment the caller receives result 2 or
        // 3.
        activity.startActivityForResult(new Intent(activity, CouponRechargeActivity.class), 1);
    }

}
