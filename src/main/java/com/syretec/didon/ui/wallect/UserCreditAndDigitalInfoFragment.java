/*
 * Shows one HTML text chosen by a type taken from the hosting activity's intent: 0 a credit
 * record, 1 a digital record, anything else a voucher agreement. onCreate reads the type before
 * the view is built, so initView can pick the title. For types 0 and 1, onResume requests the
 * record. The callback digs an HTML body out of the JSON reply and posts it to the handler, which
 * renders it into itemCredit on the main thread.
 */
package com.syretec.didon.ui.wallect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.R;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

public class UserCreditAndDigitalInfoFragment extends BaseFragment {
    //0为信用资产记录，1为数字资产记录,2为抵用券
    private int type;
    TextView itemCredit;
    /**
     * Receives what the network callback posts; the null check on itemCredit skips rendering when
     * a reply arrives after onDestroyView has unbound the view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String message = msg.getData().getString("message");
                if (!StringUtil.isEmpty(message) && itemCredit != null) {
                    itemCredit.setText(Html.fromHtml(message));
                }
            }
        }
    };
    private HttpCallBack httpCallback = new HttpCallBack() {
        @Override
        public void onSuccess(int i, Header[] headers, String s, HttpResponse httpResponse) {
            Message message = Message.obtain();
            message.what = 1;
            if(!StringUtil.isEmpty(s)){
                Bundle bundle = new Bundle();
                // The body sits three levels deep: for a reply like
                // {"entities":{"Instruction":{"mainBody":"<b>x</b>"}}}, body becomes "<b>x</b>",
                // which the handler renders as HTML.
                String entities=JsonUtil.getString(s,"entities");
                String insrtuction=JsonUtil.getString(entities,"Instruction");
                String body=JsonUtil.getString(insrtuction,"mainBody");
                bundle.putString("message", body);
                message.setData(bundle);
            }
            handler.sendMessage(message);
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            toastShow("获取数据失败");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundleExtra = getActivity().getIntent().getBundleExtra("data");
        // getInt returns 0 when the key is missing, so an intent without a type falls back to the
        // credit record.
        type = bundleExtra.getInt("type");
    }

    @Override
    public View onCreateFragment(LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_user_credit_digital, container);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        if (type == 0) {
            setTitle("信用资产");
        } else if(type==1){
            setTitle("数字资产");

        }else{
            setTitle("抵用券协议");
            // The agreement text comes from the same intent bundle under protocol and is shown at
            // once, since onResume sends no request for this type.
            String protocol=getActivity().getIntent().getBundleExtra("data").getString("protocol");
          itemCredit.setText(Html.fromHtml(protocol));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求数据
        ApiUser apiUser = new ApiUser();
        if (type == 0) {
            apiUser.getUserCreditRecordList(httpCallback);
        } else if(type==1){
            apiUser.getUserDigitalRecordList(httpCallback);
        }

    }

    @Override
    protected String getTitle() {
        return "";
    }
}
