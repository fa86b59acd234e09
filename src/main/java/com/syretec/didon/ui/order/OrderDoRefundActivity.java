/*
 * Collects a refund reason for an order passed in the intent extras and sends a refund request for
 * it. Confirm taps reach onClick, then doConfirm, which blocks an empty reason, then
 * confirmRefund. On a successful response the order is marked status -1 and returned to the caller
 * with result code 102, and the screen closes. A failed request shows a retry toast, and a
 * response with success false shows nothing and leaves the screen open.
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
import android.widget.Toast;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.enums.ToastUtil;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseActivity;

import cz.msebera.android.httpclient.Header;

public class OrderDoRefundActivity  extends BaseActivity {
    /**
     * Used as the result code, not a request code, when the refund succeeds.
     */
    final int ORDER_DOREFUNG =102;
    EditText cancelReson;
    Button confirm;
    private Order order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_do_refund);
        ButterKnife.bind(this);
        Bundle bundles = getIntent().getExtras();
        // The starting intent must carry a Serializable Order under "order". Without extras,
        // getExtras returns null and this line throws.
        order = (Order) bundles.getSerializable("order");
        setTitle("申请退款");
        cancelReson.addTextChangedListener(new TextWatcher() {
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

    private void doConfirm(){
       // Only a zero-length reason is rejected. A reason of three spaces passes and is sent as
       // typed.
       if(TextUtils.isEmpty(cancelReson.getText().toString())){
           toastShow("请填写退款理由");
           return;
       }
       confirmRefund(order.getOrderId(),cancelReson.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent ifs. A back tap only finishes the activity and never
        // reaches the confirm branch.
        if (v.getId() == R.id.actionBarBack) {
            finish();
        }
        if(v.getId() == R.id.confirm){
            doConfirm();
        }
    }
    public void confirmRefund(String orderId, final String refundReason) {
        new ApiOrder().refund(orderId,-1, refundReason, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("申请退款失败,请重试!");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success) {
                    ToastUtil.makeImage(OrderDoRefundActivity.this,R.drawable.refunding,Toast.LENGTH_SHORT).show();
                    // Status -1 is the value OrderEventHandler treats as refund in progress. The
                    // change is made only on the local copy that goes back in the result intent.
                    order.setOrderStatus(-1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order",order);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // The caller gets the updated order under the same "order" key the activity
                    // was started with.
                    setResult(ORDER_DOREFUNG,intent);
                    finish();
                }
            }
        });
    }
}
