/*
 * Lets the user cancel an order that arrives serialized under "order" in the intent extras. The
 * confirm button opens a yes/no dialog, and yes sends status -3 with no reason to the server. On a
 * successful response the activity posts a HomeOrderEvent, marks its copy of the order -3, returns
 * it under "order" with result code 100, and closes. A failed request only shows a toast.
 */
package com.syretec.didon.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.home.HomeOrderEvent;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

public class OrderCancelActivity extends  BaseActivity{

    private Order order;
    /**
     * Both views are filled by the generated view binder when ButterKnife.bind runs in onCreate.
     */
    Button confirm;
    RadioGroup radioGroup;

    /**
     * Holds 100, the same value passed to setResult.
     */
    final int ORDER_CANCEL = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);

        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras; getExtras returns null otherwise, and this line
        // would throw.
        order = (Order) bundle.getSerializable("order");

        setTitle("取消订单");

        // Preselects the first option each time the screen opens.
        radioGroup.check(R.id.radioBtn1);

    }

    @Override
    public void onClick(View view) {
        // The two checks are independent: the back button closes the screen, and the confirm
        // button opens the confirmation dialog.
        if (view.getId() == R.id.actionBarBack) {
            finish();
        }
        if (view.getId() == R.id.confirm) {
            toolTip();
        }
    }

    //判断是否取消订单
    public void toolTip(){

        new MDiaolog(getActivity())
                .setTitle("提示")
                .setContent("是否确认取消订单?")
                .setBtnOk("确定")
                .setBtnCancel("取消")
                .setBtnOnListener(new MDiaolog.DialogOnListener() {
                    @Override
                    public void onClickListener(boolean buttonIsOK) {
                        // Cancelling the dialog does nothing; only the OK button sends the update.
                        if (buttonIsOK) {
                            updateOrder(order.getOrderId(), -3,null);
                        }
                    }
                })
                .show();

    }
    public void updateOrder(String orderId, int orderStatus, String reason){
        ApiOrder api = new ApiOrder();
        api.updateOrder(orderId,orderStatus, reason, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, HttpResponse response) {
                Log.e("更新订单状态", content);

                // If response.success is false, nothing happens and the screen stays open.
                if (response.success){
                    EventBus.getDefault().post(new HomeOrderEvent(true));
                    order.setOrderStatus(-3);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order",order);

                    Intent intent =new Intent();
                    intent.putExtras(bundle);
                    // The caller receives the order already marked -3, so it can update its view
                    // without reloading.
                    setResult(100,intent);
                    finish();
                    toastShow("已取消订单");
                }
            }

            @Override
            public void onFailure(int errorNo, Header[] headers, String content, Throwable t) {
                Log.e("更新订单状态", content);
                toastShow("订单取消失败,请重试");
            }
        });
    }
}
