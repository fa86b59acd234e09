/*
 * A footer bar for one order that shows the paid amount and sets up two action buttons. setData
 * picks the buttons' labels, visibility and enabled state from the order status, using one mapping
 * for the buyer and another for the seller. setPayParm stores a Handler, an Activity and a WeChat
 * API object in fields. Both buttons send their clicks to onClick. Call setData only after
 * construction, because initView creates the text views it writes to.
 */
package com.syretec.didon.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.util.NumUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class BdOrderBottomView extends FrameLayout implements View.OnClickListener {

    /**
     * True when the order is shown from the seller's side; it selects showSell over showBuy.
     */
    boolean isSell;

    Handler mHandler;
    Activity mActivity;
    IWXAPI wxApi = null;
    Order order;

    TextView tvPayMoney; // 实付款
    TextView buttonL;
    TextView buttonR;

    public void setData(Order data,boolean isSell){
        this.order = data;
        this.isSell = isSell;
        // The pay amount goes through NumUtil.formatNum with 2 as its second argument, prefixed
        // with ￥.
        tvPayMoney.setText("￥"+ NumUtil.formatNum(data.getPayAmount(),2));

        // Re-enabled on every call because some statuses disable it. Without this, a reused view
        // would keep a disabled state from an earlier order.
        buttonR.setEnabled(true);
        if (isSell){
            showSell(data);
        }else {
            showBuy(data);
        }

    }

    public void setPayParm(Handler handler,Activity activity,IWXAPI iwxapi){
        this.mHandler = handler;
        this.mActivity =activity;
        this.wxApi = iwxapi;
    }

    /**
     * Buyer mapping: 1 cancel plus continue paying; 2 confirm receipt, disabled; 3 confirm
     * receipt; 4 review; 5 order again. -1 to -4 and any other value hide both buttons.
     */
    private void showBuy(Order data){
        switch (data.getOrderStatus()){
            case 1:
                // buttonL is made visible only here; every other status hides it explicitly, so
                // state left by an earlier order cannot linger.
                buttonL.setVisibility(View.VISIBLE);
                buttonR.setVisibility(View.VISIBLE);
                buttonL.setText("取消订单");
                buttonR.setText("继续支付");
                break;
            case 2:
                buttonR.setText("确认收货");
                buttonL.setVisibility(View.GONE);
                buttonR.setVisibility(View.VISIBLE);
                // Status 2 shows the same label as status 3 but cannot be pressed.
                buttonR.setEnabled(false);
                break;
            case 3:
                buttonR.setText("确认收货");
                buttonL.setVisibility(View.GONE);
                buttonR.setVisibility(View.VISIBLE);
                break;
            case 4:
                buttonR.setText("评价");
                buttonL.setVisibility(View.GONE);
                buttonR.setVisibility(View.VISIBLE);
                break;
            case 5:
                buttonR.setText("再来一单");
                buttonL.setVisibility(View.GONE);
                buttonR.setVisibility(View.VISIBLE);
                break;
            case -1:
            case -2:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case -3:
            case -4:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            default:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
        }
    }

    /**
     * Seller mapping: 1 awaiting payment, disabled; 2 refuse to ship plus start shipping; 3
     * confirming receipt, disabled. 4, 5, -1 to -4 and any other value hide both buttons.
     */
    private void showSell(Order data){
        switch (data.getOrderStatus()){
            case 1:
                buttonL.setVisibility(View.GONE);
                buttonR.setVisibility(View.VISIBLE);
                buttonR.setText("待付款");
                buttonR.setEnabled(false);

                break;
            case 2:
                buttonL.setVisibility(View.VISIBLE);
                buttonR.setVisibility(View.VISIBLE);
                buttonL.setText("拒绝发货");
                buttonR.setText("开始发货");

                break;
            case 3:
                buttonL.setVisibility(View.GONE);
                buttonR.setVisibility(View.VISIBLE);
                buttonR.setText("确认收货中");
                buttonR.setEnabled(false);

                break;
            case 4:
                buttonL.setVisibility(View.GONE);
                buttonR.setVisibility(View.GONE);
                break;
            case 5:
                buttonL.setVisibility(View.GONE);
                buttonR.setVisibility(View.GONE);
                break;
            case -1:
            case -2:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case -3:
            case -4:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            default:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
        }
    }

    public BdOrderBottomView(Context context) {
        super(context);

        initView();
    }

    public BdOrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public BdOrderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }
    private void initView() {
        // Inflated with no parent, so the layout root's layout_ attributes are dropped; addView
        // then adds it with default parameters.
        View rootView = View.inflate(getContext(), R.layout.view_footer_bd_order_item, null);

        tvPayMoney = (TextView) rootView.findViewById(R.id.tvPayMoney);

        buttonL = (TextView) rootView.findViewById(R.id.buttonL);
        buttonR = (TextView) rootView.findViewById(R.id.buttonR);

        buttonL.setOnClickListener(this);
        buttonR.setOnClickListener(this);

        addView(rootView);
    }

    @Override
    public void onClick(View v) {

        v.getId();

    }
}
