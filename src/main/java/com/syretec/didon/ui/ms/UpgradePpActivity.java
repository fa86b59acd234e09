/*
 * First step of upgrading an already registered user. The phone number typed into editPhone is
 * sent to ApiUser.getUpgradeProductInfo. On a successful response, the "vipStatus" flag from the
 * "entities" object is passed with the phone to FillInfoActivity.starter. This screen closes
 * itself once a later activity returns RESULT_OK to it.
 */
package com.syretec.didon.ui.ms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.BaseActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已注册用户升级 - PP    步骤一
 */
public class UpgradePpActivity extends BaseActivity {

    EditText editPhone;

    public static void start(Context context) {
        Intent intent = new Intent(context, UpgradePpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_pp);
        setTitle("手机验证");
        ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                // The number is trimmed of surrounding spaces and sent without any format or
                // emptiness check.
                final String phone = editPhone.getText().toString().trim();
                new ApiUser().getUpgradeProductInfo(phone, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response, HttpResponse httpResponse) {
                        if (!httpResponse.success) {
                            // When success is false, the server's msg is shown as a toast.
                            toastShow("" + httpResponse.msg);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject = jsonObject.optJSONObject("entities");
                                // optBoolean returns false when vipStatus is absent or is not a
                                // boolean, so the next step receives false in those cases.
                                boolean vipStatus = jsonObject.optBoolean("vipStatus");
                                FillInfoActivity.starter(UpgradePpActivity.this, phone, vipStatus);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

                    }
                });

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            finish();
        }
    }
}
