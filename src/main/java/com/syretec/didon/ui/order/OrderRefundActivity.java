/*
 * Takes a written reason and an agree-or-refuse choice for the order passed in under the "order"
 * extra. It submits that reason through applyRefund with type 1 or sevenRefund with type 6. On a
 * successful response it sets a new order status, returns the order to the caller through
 * ActivityResult with result code 103, and finishes. On failure it posts an ApplyRefundEvent
 * flagged false and shows a message. onCreate must run first, because onClick and every callback
 * read order and the bound views.
 */
package com.syretec.didon.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.envent.ApplyRefundEvent;
import com.syretec.didon.enums.ToastUtil;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.ErrorMsgUtils;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

/**
 * 确认退款
 */
public class OrderRefundActivity extends BaseActivity {

    EditText applyCancelReason;
    Button confirm;
    /**
     * Result code given to setResult, so the launching screen must check for 103 to pick up the
     * updated order.
     */
    private int ORDER_REFUNG=103;
    private Order order;
    RadioButton agree;
    RadioButton refuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        ButterKnife.bind(this);
        // The launching intent must carry a serializable Order under "order"; with no extras at
        // all, getExtras returns null and this line throws.
        order = (Order) getIntent().getExtras().getSerializable("order");
        setTitle("退款确认");
        applyCancelReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // There is no return after finish, so the confirm check below still runs; because the ids
        // differ, it does nothing for a back click.
        if (v.getId() == R.id.actionBarBack) {
            finish();
        }
        if (v.getId() == R.id.confirm) {
            // isEmpty only checks for length zero, so a reason made only of spaces gets through.
            if(TextUtils.isEmpty(applyCancelReason.getText().toString())){
                toastShow("请填写理由");
                return;
            }
            // Only a checked agree button chooses type 1. If refuse is checked or neither button
            // is checked, the type 6 sevenRefund path runs.
            if(agree.isChecked()){
                applyRefund(order.getOrderId() , applyCancelReason.getText().toString(), 1);
            }else{
                sevenRefund(order.getOrderId() , applyCancelReason.getText().toString(), 6);
            }

        }
    }

    public void applyRefund(String orderId, String applyCancelReason, int applyCancelType) {
        // The request is asynchronous, so the screen stays open until a callback calls
        // ActivityResult.
        new ApiOrder().applyRefund(orderId, applyCancelReason, applyCancelType ,new HttpCallBack() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                EventBus.getDefault().post(new ApplyRefundEvent("退款失败", false));
                // On this path a failed request both posts the event and shows a retry toast.
                toastShow("退款异常,请重试!");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success) {
                    // On success the order status is set to -2 before the order is handed back.
                    order.setOrderStatus(-2);
                    ActivityResult(order);
                    ToastUtil.makeImage(OrderRefundActivity.this, R.drawable.sell_hasrefund, 0, "退款成功", true).show();
                } else {
                    toastShow(response.msg);
                    // The event carries the error text built from the response, with "退款失败" as its
                    // fallback.
                    EventBus.getDefault().post(new ApplyRefundEvent(ErrorMsgUtils.showErrorMsg(response, "退款失败"), false));
                }
            }
        });
    }

    public void sevenRefund(String orderId, String applyCancelReason, int applyCancelType) {
        new ApiOrder().sevenRefund(orderId, applyCancelReason, applyCancelType ,new HttpCallBack() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Unlike applyRefund, a failed request here only posts the event and shows no
                // toast.
                EventBus.getDefault().post(new ApplyRefundEvent("退款失败", false));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success) {
                    // On success this path sets status 6, which matches the applyCancelType it
                    // sent.
                    order.setOrderStatus(6);
                    ActivityResult(order);
                    ToastUtil.makeImage(OrderRefundActivity.this, R.drawable.sell_hasrefund, 0, "退款成功", true).show();
                } else {
                    toastShow(response.msg);
                    EventBus.getDefault().post(new ApplyRefundEvent(ErrorMsgUtils.showErrorMsg(response, "退款失败"), false));
                }
            }
        });
    }

    /**
     * Puts the updated order into a result intent under "order", sets result code 103, and
     * finishes. It is called only from the success callbacks.
     */
    protected void ActivityResult(Order order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order" , order);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        setResult(ORDER_REFUNG, mIntent );
        finish();
    }
}
