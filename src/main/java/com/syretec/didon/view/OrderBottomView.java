/*
 * Shows an order's price and up to two action buttons. setData stores the order and a seller/buyer
 * flag, then sets the button labels and visibility from the order status using the seller or buyer
 * table. setPayParm stores the handler, activity and API object that the right button passes on,
 * so it has to be called before that button is clicked for them to be non-null. Each click builds
 * a new OrderEventHandler for the order from the last setData.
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
import com.syretec.didon.ui.order.OrderEventHandler;
import com.qiniu.app.utils.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class OrderBottomView extends FrameLayout implements View.OnClickListener {
    Order order;

    TextView tvPayMoney;
    TextView buttonL;
    TextView buttonR;
    boolean isSell;

    /**
     * These stay null until setPayParm is called and are passed on unchanged on a right-button
     * click.
     */
    IWXAPI wxapi = null;
    Activity mActivity;
    Handler mHandler;

    public OrderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderBottomView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_footer_order_item, null);
        tvPayMoney = (TextView) view.findViewById(R.id.tvPayMoney);
        buttonL = (TextView) view.findViewById(R.id.buttonL);
        buttonR = (TextView) view.findViewById(R.id.buttonR);
        buttonL.setOnClickListener(this);
        buttonR.setOnClickListener(this);
        addView(view);
    }


    public void setData(Order order, boolean isSell) {
        this.order = order;
        this.isSell = isSell;
        // The price from the order is concatenated after a currency sign.
        tvPayMoney.setText("￥" + order.getOrderPrice());
        // The flag selects which status table decides the buttons.
        if (isSell) {
            showSell(order);
        } else {
            showBuy(order);
        }
    }

    public void setPayParm(Handler mHandler, Activity mActivity, IWXAPI wxapi) {
        this.mHandler = mHandler;
        this.mActivity = mActivity;
        this.wxapi = wxapi;

    }

    private void showBuy(Order order) {
        // Buyer table: status 1 and 3 show both buttons with their own labels, 4 shows only the
        // right one, and every other status hides both. Each branch sets both visibilities, so a
        // reused view never keeps buttons from a previous order.
        switch (order.getOrderStatus()) {
            case -3:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case -2:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case -1:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case 1:
                buttonL.setText("取消订单");
                buttonR.setText("继续支付");
                buttonL.setVisibility(VISIBLE);
                buttonR.setVisibility(VISIBLE);
                break;
            case 3:
                buttonL.setText("申请退款");
                buttonR.setText("结束服务");
                buttonL.setVisibility(VISIBLE);
                buttonR.setVisibility(VISIBLE);
                break;
            case 4:
                // Only the right label changes here; the left button keeps its old text but is
                // hidden.
                buttonR.setText("立即评价");
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(VISIBLE);
                break;
            case 5:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            default:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
        }
    }

    private void showSell(Order order) {
        // Seller table: status 1 shows only the right button, -1 shows it unless the cancel type
        // is "0", and every other status hides both.
        switch (order.getOrderStatus()) {
            case -3:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case -2:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case -1:
                // The empty check comes before equals so a null cancel type is not dereferenced:
                // "0" hides both buttons, while null, empty or "1" shows the right button.
                if (!StringUtils.isNullOrEmpty(order.getCancelType()) && order.getCancelType().equals("0")) {
                    buttonL.setVisibility(GONE);
                    buttonR.setVisibility(GONE);
                } else {
                    buttonL.setVisibility(GONE);
                    buttonR.setVisibility(VISIBLE);
                    buttonR.setText("确认退款");
                }
                break;
            case 1:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(VISIBLE);
                buttonR.setText("修改价格");
                break;
            case 3:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case 4:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            case 5:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
            default:
                buttonL.setVisibility(GONE);
                buttonR.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons act on the order from the last setData; the right one also gets the pay
        // parameters and the seller flag through setPayHandler, chained before orderRightBtnEvent.
        switch (v.getId()) {
            case R.id.buttonL:
                new OrderEventHandler(order, getContext()).orderLeftBtnEvent();
                break;
            case R.id.buttonR:
                new OrderEventHandler(order, getContext()).setPayHandler(mHandler,mActivity,wxapi,isSell).orderRightBtnEvent();
                break;
        }
    }
}
