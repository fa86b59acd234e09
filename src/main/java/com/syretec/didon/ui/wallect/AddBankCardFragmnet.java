/*
 * Collects bank-card details, requests an SMS code and submits the card through BankCardApi.save.
 * onCreateFragment binds the views and builds a bank picker dialog from getBankData. onClick
 * dispatches by view id to the picker, doGetVerifyCode or doSaveCard. Both requests share
 * bankCardApi and report through toasts, and a successful save sets BankCardListFragment.isRefresh
 * before closing the screen.
 */
package com.syretec.didon.ui.wallect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.domain.BankCard;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiBase;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.Code;
import com.syretec.didon.view.SelectBankCompanyView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 添加银行卡
 */
public class AddBankCardFragmnet extends BaseFragment {

    /**
     * These eight fields are filled by the generated ViewBinder during ButterKnife.bind and set to
     * null by its unbind, so they are only valid between onCreateFragment and onDestroyView.
     */
    TextView tvBankCompany;
    Code getCode;
    EditText phoneNumber;
    EditText owner;
    EditText idCard;
    EditText cardNumber;
    EditText verifyCode;
    View btnOk;

    MActionDialog selectDialog ;
    BankCardApi bankCardApi;
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_add_bankcard, container);
        ButterKnife.bind(this,view);
        // The dialog and picker are rebuilt on each view creation; the picker only writes the
        // chosen text into tvBankCompany, and that text later becomes the cardCategory parameter.
        selectDialog = new MActionDialog(getActivity());
        SelectBankCompanyView selectView = new SelectBankCompanyView(getActivity(),selectDialog);
        selectView.setOnSelectListener(new SelectBankCompanyView.OnSelectListener() {
            @Override
            public void onSelect(int position, String text, BankCard bankCompany) {
                tvBankCompany.setText(text);
            }
        });
        selectView.setDatas(getBankData());
        selectDialog.setView(selectView);
        // bankCardApi must exist before any click reaches onClick, since both request methods use
        // it.
        bankCardApi = new BankCardApi();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected String getTitle() {
        return "添加银行卡";
    }
    @Override
    public void onClick(View view) {

        // Ids not listed here fall through and do nothing.
        switch (view.getId()){
            case R.id.tvBankCompany:
                selectDialog.show();
                break;
            case R.id.getCode:
                doGetVerifyCode();
                break;
            case R.id.btnOk:
                doSaveCard();
                break;
        }
    }

    private void doSaveCard() {
        // The phone is checked first, so a bad number is reported on its own, before the
        // empty-field check.
        String phone = phoneNumber.getText().toString();
        if(!NumUtil.checkNumber(phone)){
            toastShow("手机号有误");
            return;
        }
        String owner_c = owner.getText().toString();
        String idCard_c = idCard.getText().toString();
        String cardNumber_c = cardNumber.getText().toString();
        String tvBankCompany_c = tvBankCompany.getText().toString();
        String verifyCode_c  = verifyCode.getText().toString();
        // Every remaining input must be non-empty; tvBankCompany stays empty until a bank is
        // picked, so a save without a selection stops here.
        if(TextUtils.isEmpty(owner_c) || TextUtils.isEmpty(idCard_c) || TextUtils.isEmpty(cardNumber_c) || TextUtils.isEmpty(tvBankCompany_c) || TextUtils.isEmpty(verifyCode_c)){
            toastShow("请填写完整");
            return;
        }

        // Seven fields are added on top of the base parameters from ApiBase, with the user id
        // taken from UserHelp at submit time.
        RequestParams requestParams = ApiBase.getRequestParams();
        requestParams.add(BankCardApi.userId, UserHelp.getInstance().getUserId());
        requestParams.add(BankCardApi.owner, owner_c);
        requestParams.add(BankCardApi.mobile, phone);
        requestParams.add(BankCardApi.idCard, idCard_c);
        requestParams.add(BankCardApi.cardNumber, cardNumber_c);
        requestParams.add(BankCardApi.cardCategory, tvBankCompany_c);
        requestParams.add(BankCardApi.verifyCode, verifyCode_c);
        // The progress dialog shown here is hidden in both callbacks, except when the inherited
        // isFinish flag makes them return first.
        DialogUtils.getInstance().showProgressDialog(getActivity(),"正在提交中");
        bankCardApi.save(requestParams, new HttpCallBackBean<BankCard>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(isFinish)return;
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("抱歉，提交失败");
            }

            @Override
            public void onSuccess(HttpResponse response, BankCard bankCard, int statusCode) {
                if(isFinish)return;
                DialogUtils.getInstance().hideProgressDialog();
                // The server message is shown whatever the outcome; only when success is true is
                // the static refresh flag on BankCardListFragment set and this screen finished.
                if(response != null){
                    toastShow(response.msg);
                    if(response.success){
                        BankCardListFragment.isRefresh = true;
                        finish();
                    }
                }else {
                    toastShow("抱歉，提交失败");
                }
            }
        });
    }

    private void doGetVerifyCode() {
        String phone = phoneNumber.getText().toString();
        // A valid number sends the SMS request and starts getCode right away, without waiting for
        // the server reply; an invalid one only shows a toast.
        if(NumUtil.checkNumber(phone)){
            bankCardApi.verifyPhone(phone,new HttpCallBackBean<Object>(){
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if(isFinish)return;
                    toastShow("短信验证码发送失败");
                }
                @Override
                public void onSuccess(HttpResponse response, Object bankCard, int statusCode) {
                    if(isFinish)return;
                    if(response != null){
                        toastShow(response.msg);
                    }
                }
            });
            getCode.start();
        }else {
            toastShow("手机号有误");
        }
    }

    public void paKaihu(){
    }

    /**
     * Returns a new list of twenty bank names on each call; the picker shows them in this order.
     */
    public ArrayList<String> getBankData(){
        ArrayList<String> list = new ArrayList<>();
        list.add("工商银行");
        list.add("招商银行");
        list.add("中国银行");
        list.add("建设银行");
        list.add("农业银行");
        list.add("交通银行");
        list.add("兴业银行");
        list.add("光大银行");
        list.add("平安银行");
        list.add("民生银行");
        list.add("中信银行");
        list.add("华夏银行");
        list.add("台州银行");
        list.add("江苏银行");
        list.add("东莞银行");
        list.add("杭州银行");
        list.add("富滇银行");
        list.add("南京银行");
        list.add("哈尔滨银行");
        list.add("中国邮政储蓄银行");
        return list;
    }
}
