/*
 * Lets the user pick one of three payment methods by tapping their labels. The pay button then
 * moves on to CommentActivity with the order this screen was opened with.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.syretec.didon.R;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each box stands for one method. In this class, only the label taps below change them.
     */
    private CheckBox alipayCheck;
    private CheckBox wechatCheck;
    private CheckBox unionpayCheck;

    private void initViews() {
        alipayCheck = (CheckBox) findViewById(R.id.alipay_check);
        wechatCheck = (CheckBox) findViewById(R.id.wechat_check);
        unionpayCheck = (CheckBox) findViewById(R.id.unionpay_check);
        findViewById(R.id.alipay_text).setOnClickListener(this);
        findViewById(R.id.wechat_text).setOnClickListener(this);
        findViewById(R.id.unionpay_text).setOnClickListener(this);
        findViewById(R.id.buttonPayment).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each label tap checks its own box and clears the other two, so after any label tap
            // exactly one box is checked.
            case R.id.alipay_text:
                alipayCheck.setChecked(true);
                wechatCheck.setChecked(false);
                unionpayCheck.setChecked(false);
                break;
            case R.id.wechat_text:
                alipayCheck.setChecked(false);
                wechatCheck.setChecked(true);
                unionpayCheck.setChecked(false);
                break;
            case R.id.unionpay_text:
                alipayCheck.setChecked(false);
                wechatCheck.setChecked(false);
                unionpayCheck.setChecked(true);
                break;
            case R.id.buttonPayment:
                // Continues to CommentActivity whatever method is selected.
                // The order to rate is the one this screen was given.
                startActivity(new Intent(this, CommentActivity.class)
                        .putExtra("OrderContent", getIntent().getSerializableExtra("OrderContent")));
                break;
        }
    }
}
