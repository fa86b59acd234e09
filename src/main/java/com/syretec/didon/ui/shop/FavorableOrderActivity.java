/*
 * Lets the user pay at a store: they type an amount spent, the screen works out the deduction rl
 * and the amount left to pay, then creates an order and opens PayOrderActivity. onCreate reads
 * shopId from the intent and calls loadData only if it is present. Only a successful load sets the
 * ratios and coupon, calls bindData and attaches the amount watcher, so with no shopId or a failed
 * load, typing changes no totals. The fields money, rl, isChecked, coupon and the three ratios are
 * shared by the watcher, the check box listener, aboutTips and doPay. A RESULT_OK reply with data
 * for request 1 closes this screen.
 */
package com.syretec.didon.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.domain.Coupon;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.Ratio;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiBd;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 到店-下单
 */
public class FavorableOrderActivity extends BaseActivity {


    EditText tvCostMoney;//消费金额
    TextView tvRemainRp;//剩余红包
    TextView tvPtRl;//平台红包
    TextView tvRlNum;//平台红包金额
    CheckBox cbPtRl;//是否使用平台红包
    TextView tvPayAmount;//支付金额
    TextView tvGetRp; //送多少现金红包
    TextView btnPay;

    /**
     * Request code for PayOrderActivity; onActivityResult compares it as the literal 1.
     */
    public static final int RQ_FAVORABLE = 0x01;


    String shopId = null;
    Coupon coupon = null;
    /**
     * Ratios set in loadData. platformReturn and merchantDiscount are added together as a percent
     * of money to get rl, and crachReturn multiplies rl in aboutTips.
     */
    Double platformReturn = 0d;
    Double merchantDiscount = 0d;
    Double crachReturn = 0d;
    /**
     * money is the parsed typed amount. rl is the deduction, capped at the coupon's num and 0 when
     * there is no coupon.
     */
    Double money = 0d;
    Double rl = 0d;
    //是否使用红包
    boolean isChecked = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("到店付");
        setContentView(R.layout.activity_favorable_order);
        ButterKnife.bind(this);

        // A missing shopId skips loading entirely, leaving the ratios at 0 and no watcher on the
        // amount field.
        shopId = getIntent().getStringExtra("shopId");
        if (shopId != null){
            loadData(shopId);
        }
        //CheckBox
        aboutCheckBox();
        //弹出软键盘
        showSoftInputFromWindow(FavorableOrderActivity.this, tvCostMoney);
    }

    /**
     * load Data
     * @param shopId
     */
    private void loadData(String shopId) {
        new ApiBd().getProportion(shopId, new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String result, int statusCode) {
                // Nothing happens unless isFinish is false, the response reports success and
                // result is non-null.
                if (!isFinish && response.success && result != null){
                    // The ratios and coupon are read from response.entities, not from result.
                    Map<String, Object> entities = (Map<String, Object>) response.entities;
                    //Ratio
                    Ratio ratios = JsonUtil.getBean(JsonUtil.toJson(entities.get("ratios")), Ratio.class);
                    String couponJson = JsonUtil.toJson(entities.get("coupon"));
                    // coupon stays null when the coupon JSON is null or empty.
                    if (couponJson != null && !"".equals(couponJson)){
                        //平台红包
                        coupon = JsonUtil.getBean(couponJson, Coupon.class);
                    }
                    //平台返利比
                    platformReturn = ratios.getPlatformReturn();
                    //商家折扣比
                    merchantDiscount = ratios.getMerchantDiscount();
                    //现金红包赠送比
                    crachReturn = ratios.getXjhbfx();
                    //绑定数据
                    bindData();
                    //Editext监听
                    aboutEditText();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                if (!isFinish){
                    toastShow("网络不太给力，再试试吧");
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // A coupon with num 0 counts as no coupon. setEnable unticks and disables the box, the
        // remaining amount shows ¥0.00 and the gift hint is hidden. If the box was ticked,
        // unticking fires the aboutCheckBox listener and sets isChecked to false.
        if (coupon != null && coupon.getNum() != 0d){
            cbPtRl.setChecked(true);
            //剩余红包
            Double num = coupon.getNum();
            // Shows num through Double's string form, so 5.0 appears as ¥5.0.
            tvRemainRp.setText("¥" + num);
        }else {
            //不使用平台红包
            setEnable();
            tvRemainRp.setText("¥" + "0.00");
            tvGetRp.setVisibility(View.GONE);
        }

    }

    /**
     * 支付
     */
    public void onClick() {
        // doPay runs only when ClickUtils.isFastClick returns false for this click.
        if(!ClickUtils.isFastClick()){
            doPay();
        }
    }

    private void doPay() {
        // money is 0 while the field is empty or before a successful load has attached the
        // watcher.
        if (money <= 0){
            toastShow("请输入正确的消费金额");
            return;
        }
        Map<String,Object> parms = new HashMap<>();
        List<Map<String, Object>> ddctList = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();

        parms.put("shopId",shopId);
        // orderPrice sends the typed text with any ¥ removed, not the parsed money value.
        parms.put("orderPrice",tvCostMoney.getText().toString().replace("¥",""));
        // Without a coupon, or with 使用平台红包 unticked, an empty ddctList is sent.
        if (coupon == null || !isChecked){
            parms.put("ddctList",ddctList);
        }else {

            String couponId = coupon.getCouponId();
            String itemType = coupon.getItemType();

            // ddctAmount and useNum both carry rl unrounded as Double's string. For example, money
            // 100 with ratios 5 and 3 gives rl 8.0, sent as "8.0".
            item.put("ddctAmount",rl.toString());
            item.put("useNum",rl.toString());
            item.put("itemId", couponId);
            item.put("itemType", itemType);
            ddctList.add(item);

            parms.put("ddctList",ddctList);
        }

        // The whole parameter map goes as one JSON string; setKeyEntitie returns the callback
        // object that createCrashOrder receives.
        new ApiBd().createCrashOrder(JsonUtil.toJson(parms), new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String result, int statusCode) {
                if (!isFinish && response.success && result != null){
                    // result is parsed as an Order; PayOrder copies five of its fields, with the
                    // prices turned to strings by concatenation.
                    Order order = JsonUtil.getBean(result, Order.class);

                    PayOrder payOrder = new PayOrder();
                    payOrder.setOrderId(order.getOrderId());
                    payOrder.setOrderCode(order.getOrderCode());
                    payOrder.setOrderPrice(order.getOrderPrice()+"");
                    payOrder.setPayAmount(order.getPayAmount()+"");
                    payOrder.setOrderName(order.getOrderName());

                    Bundle bundle  =new Bundle();
                    Intent intent  = new Intent(getActivity(), PayOrderActivity.class);
                    bundle.putSerializable("order",order);
                    bundle.putSerializable("payOrder",payOrder);

                    intent.putExtras(bundle);
                    // Started for result with RQ_FAVORABLE so that onActivityResult can finish
                    // this screen when PayOrderActivity returns RESULT_OK with data.
                    startActivityForResult(intent, RQ_FAVORABLE);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This toast is shown without checking isFinish, unlike the one in loadData.
                toastShow("网络不太给力，再试试吧");
            }
        }.setKeyEntitie("orderInfo"));
    }

    /**
     * 是否使用平台红包
     */
    private void aboutCheckBox() {
        cbPtRl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The parameter shadows the field, hence FavorableOrderActivity.this.isChecked.
                // Example: money 100 and rl 8 show 92 when ticked and 100 when unticked.
                if (isChecked){
                    FavorableOrderActivity.this.isChecked = true;
                    tvPtRl.setEnabled(true);
                    tvRlNum.setVisibility(View.VISIBLE);
                    tvPayAmount.setText("¥" + NumUtil.formatNum(money - rl,2));
                    //信息提示
                    aboutTips();
                }else {
                    FavorableOrderActivity.this.isChecked = false;
                    tvPtRl.setEnabled(false);
                    tvRlNum.setVisibility(View.GONE);
                    tvPayAmount.setText("¥"+ NumUtil.formatNum(money,2));

                    tvGetRp.setText("注:使用现金红包完成支付后将赠送现金红包");
                }
            }
        });
    }

    /**
     * Editext
     */
    private void aboutEditText() {
        tvCostMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point. For "12.345", the point is at index 2
                // and 6 − 1 − 2 = 3 digits follow it, so the text is cut to "12.34". setText runs
                // this watcher again on the new text before the outer call goes on.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        tvCostMoney.setText(s);
                        tvCostMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    tvCostMoney.setText(s);
                    tvCostMoney.setSelection(2);
                }

                // A leading 0 followed by anything but "." is cut back to "0", so "05" becomes
                // "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        tvCostMoney.setText(s.subSequence(0, 1));
                        tvCostMoney.setSelection(1);
                    }
                }
                // Totals use the view's current text rather than s, so they reflect any correction
                // made above.
                String trim = tvCostMoney.getText().toString().trim();
                if (!"".equals(trim)){
                    money = Double.parseDouble(trim);
                    // Example: money 200, platformReturn 5 and merchantDiscount 3 give rl = 200 ×
                    // 8 / 100 = 16. A coupon num of 10 caps it at 10, and with no coupon rl is 0.
                    rl = (money * (platformReturn + merchantDiscount)/100);
                    if (coupon != null){
                        if (rl > coupon.getNum()){
                            rl = coupon.getNum();
                        }
                    }else {
                        rl = 0d;
                    }
                }else{
                    money = 0d;
                    rl= 0d;
                }

                tvRlNum.setText("¥"+NumUtil.formatNum(rl,2));
                // Reads the field set by the check box listener, so the shown amount follows the
                // box's current state.
                if (isChecked){
                    tvPayAmount.setText("¥"+NumUtil.formatNum(money - rl,2));
                    //信息提示
                    aboutTips();
                }else {
                    tvPayAmount.setText("¥"+NumUtil.formatNum(money,2));
                    tvGetRp.setText("注:使用现金红包完成支付后将赠送现金红包");
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 弹出软键盘
     * @param activity
     * @param editText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focuses the field and sets the window's soft input mode to always visible, so the
        // keyboard is requested on entering the screen.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 设置 不使用平台红包
     */
    public void setEnable() {
        // Hides tvRlNum with INVISIBLE, which keeps its space, whereas unticking the box uses
        // GONE.
        tvPtRl.setEnabled(false);
        tvRlNum.setVisibility(View.INVISIBLE);
        cbPtRl.setChecked(false);
        cbPtRl.setEnabled(false);
    }
    /**
     * 信息提示
     */
    private void aboutTips() {
        // No amount is named when either factor is 0. Otherwise the gift is rl × crachReturn,
        // lowered by 0.005 before formatting: rl 10 and crachReturn 0.1 give 1 − 0.005 = 0.995.
        if (crachReturn == 0 || rl == 0)  {
            tvGetRp.setText("注:使用现金红包完成支付后将赠送现金红包");
        }else {
            Double crachNum = rl * crachReturn;
            tvGetRp.setText("注:使用现金红包完成支付后将赠送¥"+NumUtil.formatNum(crachNum-0.005,2)+"现金红包");
        }
    }

    /**
     * 返回结果
     * @param requestCode 请求码
     * @param resultCode 请求结果：成功或失败   -1 成功   0失败
     * @param data 请求携带的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns early unless the result is RESULT_OK with data. The switch matches requestCode
        // 1, the value of RQ_FAVORABLE, and finishes this screen.
        if (resultCode != RESULT_OK){
            return;
        }
        if (data == null){
            return;
        }
        switch (requestCode) {
            case 1:
                finish();
                break;
        }
    }
}
