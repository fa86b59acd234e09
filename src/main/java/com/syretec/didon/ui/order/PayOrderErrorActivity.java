/*
 * Shows the details of an order handed in by the caller on a payment-result screen. onCreate sets
 * the layout, fills the view fields through ButterKnife, then copies fields of the Order into the
 * text views; the back action closes the screen.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.ui.base.BaseActivity;

public class PayOrderErrorActivity extends BaseActivity {

    ImageView status;
    TextView statusText;
    TextView statusContent;
    TextView orderId;
    TextView orderDate;
    TextView name;
    TextView orderName;
    TextView orderPrice;
    TextView orderCityName;
    TextView servicePrice;
    TextView remark;
    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_error);
        ButterKnife.bind(this);
        setTitle("支付订单");
        // The starting intent must carry extras with a Serializable Order under the key "order",
        // because every following line reads from it.
        order = (Order) getIntent().getExtras().getSerializable("order");
        orderId.setText(order.getOrderCode());
        orderDate.setText(order.getOrderDate());
        // Publisher name and mobile are joined by a single space.
        name.setText(order.getPublisherName() + " " + order.getPublisherMobile());
        orderName.setText(order.getOrderName());
        // The number is followed by the currency character, so a price of 25.0 is shown as 25.0元.
        orderPrice.setText(order.getOrderPrice() + "元");
        orderCityName.setText(order.getOrderCityName());
        servicePrice.setText(order.getOrderPrice() + "元");
        remark.setText(order.getRemark());
    }

    @Override
    public void onClick(View v) {
        // Only the action bar back id is acted on, and it ends the activity; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.actionBarBack: {
                finish();
                break;
            }
            default:
                break;
        }
    }
}
