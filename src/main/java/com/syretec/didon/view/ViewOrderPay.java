/*
 * Builds a pay sheet entirely in code: title, order name, amount, a two-way payment choice with
 * Alipay preselected, and a pay button. setData supplies the order and setPayParam the activity,
 * handler and IWXAPI; pay reads all four, so both setters need to run before the button is tapped.
 * On tap, pay copies the order into a PayOrder, passes it to AliPayHandler or WxPayHandler
 * according to the radio choice, and dismisses the dialog at once; results come back later through
 * those channels, not through this view.
 */
package com.syretec.didon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.pay.AliPayHandler;
import com.syretec.didon.pay.WxPayHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Pay sheet for an unpaid order, shown in an MActionDialog: the order's name and amount, a choice
 * of Alipay or WeChat Pay, and a pay button. Paying goes through AliPayHandler or WxPayHandler as
 * on the pay screen; the Alipay result reaches the handler given in setPayParam and the WeChat
 * result comes back as the "JB.WXPay" broadcast.
 */
public class ViewOrderPay extends LinearLayout {

    /**
     * The dialog that hosts this view; pay closes it.
     */
    private final MActionDialog dialog;
    private final TextView tvName;
    private final TextView tvAmount;
    private final RadioButton rbAli;

    /**
     * Set by setData and read only when the pay button is tapped.
     */
    private Order order;
    private Activity mActivity;
    private Handler mHandler;
    private IWXAPI wxapi;

    public ViewOrderPay(Context context, MActionDialog dialog) {
        super(context);
        this.dialog = dialog;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16 dp padding on every side of the sheet.
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("支付订单");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Color.parseColor("#353542"));
        addView(tvTitle, matchWrap());

        tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setTextColor(Color.parseColor("#353542"));
        tvName.setPadding(0, dp(14), 0, dp(4));
        addView(tvName, matchWrap());

        tvAmount = new TextView(context);
        tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvAmount.setTextColor(Color.parseColor("#F63854"));
        tvAmount.setPadding(0, 0, 0, dp(10));
        addView(tvAmount, matchWrap());

        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        rbAli = new RadioButton(context);
        // Views made in code have no id, and RadioGroup.check selects by id, so each button gets a
        // generated one.
        rbAli.setId(View.generateViewId());
        rbAli.setText("支付宝支付");
        RadioButton rbWx = new RadioButton(context);
        rbWx.setId(View.generateViewId());
        rbWx.setText("微信支付");
        group.addView(rbAli);
        group.addView(rbWx);
        // Alipay starts checked, so pay takes the Alipay path unless the user picks WeChat.
        group.check(rbAli.getId());
        addView(group, matchWrap());

        TextView btnPay = new TextView(context);
        btnPay.setText("确认支付");
        btnPay.setGravity(Gravity.CENTER);
        btnPay.setTextColor(Color.WHITE);
        btnPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnPay.setBackgroundColor(Color.parseColor("#F63854"));
        LayoutParams payParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46));
        payParams.topMargin = dp(16);
        addView(btnPay, payParams);
        btnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    public void setData(Order order) {
        this.order = order;
        tvName.setText(order.getOrderName());
        // Shows the amount in its default string form between the currency sign and unit, e.g.
        // 12.5 appears as ￥12.5元.
        tvAmount.setText("￥" + order.getPayAmount() + "元");
    }

    /**
     * The activity and handler receive the Alipay result; wxapi sends the WeChat request.
     */
    public void setPayParam(Activity mActivity, Handler mHandler, IWXAPI wxapi) {
        this.mActivity = mActivity;
        this.mHandler = mHandler;
        this.wxapi = wxapi;
    }

    private void pay() {
        // The amounts go as Double.toString text, as the order screen sends them.
        PayOrder payOrder = new PayOrder();
        payOrder.setOrderName(order.getOrderName());
        payOrder.setOrderCode(order.getOrderCode());
        payOrder.setOrderId(order.getOrderId());
        payOrder.setOrderPrice(Double.toString(order.getOrderPrice()));
        payOrder.setPayAmount(Double.toString(order.getPayAmount()));
        // The group holds only these two buttons, so anything but Alipay checked means WeChat Pay.
        if (rbAli.isChecked()) {
            // Built fresh for each tap; its result goes to mHandler.
            new AliPayHandler(mActivity, mHandler, getContext()).aliPay(payOrder);
        } else {
            // The WeChat result does not come back here; it arrives later as the broadcast named
            // in the class comment.
            new WxPayHandler(getContext(), wxapi).wxPay(payOrder);
        }
        // Closes as soon as the handler call returns, without waiting for the payment result.
        dialog.dismiss();
    }

    private LayoutParams matchWrap() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels and truncates: 46 dp at density 1.5 is 69 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
