/*
 * Submits a phone number, name and id number through BankCardApi.kaihu, and can request an SMS
 * code through verifyPhone. onClick dispatches by view id to those two requests. On success the
 * reply either carries a return URL or does not. With a URL, a dialog offers a web page or the
 * wallet screen; without one, the fragment shows success and closes.
 */
package com.syretec.didon.ui.wallect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.PaBankModel;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.web.WithdrawalsWebActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.UserHelp;
import com.qiniu.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 平安橙子绑卡认证
 */
public class AddPaBankCardFragmnet extends BaseFragment {

    /**
     * Filled and cleared by the generated ViewBinder; valid only between ButterKnife.bind in
     * onCreateFragment and unbind in onDestroyView.
     */
    EditText phoneNumber;
    EditText owner;
    EditText idCard;
    View btnOk;

    MActionDialog selectDialog ;
    BankCardApi bankCardApi;
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_add_pabankcard, container);
        ButterKnife.bind(this,view);
        // bankCardApi is created here, so it is only ready after the view is built; both click
        // handlers rely on it.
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
        return "平安橙子绑卡认证";
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.getCode:
                doGetVerifyCode();
                break;
            case R.id.btnOk:
                doSaveCard();
                break;
        }
    }

    private void doSaveCard() {
        String phone = phoneNumber.getText().toString();
        // Only the phone is validated; owner and idCard are sent as typed, even when empty.
        if(!NumUtil.checkNumber(phone)){
            toastShow("手机号有误");
            return;
        }
        String owner_c = owner.getText().toString();
        String idCard_c = idCard.getText().toString();

        DialogUtils.getInstance().showProgressDialog(getActivity(),"正在提交中");
        // The user id comes from UserHelp at submit time; the progress dialog shown above is
        // hidden at the top of both callbacks unless isFinish returns first.
        bankCardApi.kaihu(UserHelp.getInstance().getUserId(), owner_c,idCard_c, phone,new HttpCallBackBean<PaBankModel>(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(isFinish)return;
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("平安橙子绑卡认证失败");
            }

            @Override
            public void onSuccess(HttpResponse response, final PaBankModel bankCard, int statusCode) {
                if(isFinish)return;
                DialogUtils.getInstance().hideProgressDialog();
                // A false success shows the same failure toast as a network failure.
                if(response.success){
                    // With a non-empty return URL the screen stays open and a dialog offers two
                    // paths; with none, success is shown and the fragment finishes.
                    if(!StringUtils.isNullOrEmpty(bankCard.getReturnUrl())) {
                        MDiaolog mDiaolog = new MDiaolog(getActivity());
                        mDiaolog.setTitle("提示")
                                .setContent("平安银行已为您分配一个橙子账号,请进入平安橙子网站设置登录密码,登录后可以提现到实体银行卡。")
                                .setBtnOk("设置密码")
                                .setBtnOnListener(new MDiaolog.DialogOnListener() {
                                    @Override
                                    public void onClickListener(boolean isConfirm) {
                                        if (isConfirm) {
                                            //打开WebView
                                            String url = bankCard.getReturnUrl();
                                            // The URL is passed under the url extra for
                                            // WithdrawalsWebActivity.
                                            Intent intent = new Intent();
                                            intent.putExtra("url",url);
                                            intent.setClass(getContext(), WithdrawalsWebActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // isConfirm false opens the wallet fragment by its
                                            // FragmentBuilde id instead of the web page.
                                            startFragment(FragmentBuilde.MyWalletFragmentId);
                                        }
                                    }
                                }).show();
                    }else {
                        toastShow("平安橙子绑卡成功");
                        finish();
                    }

                }else{
                    toastShow("平安橙子绑卡认证失败");
                }
            }
        });
    }
    private void doGetVerifyCode() {
        String phone = phoneNumber.getText().toString();
        // Unlike the bank-card form, no countdown is started here; only the request is sent.
        if(NumUtil.checkNumber(phone)){
            bankCardApi.verifyPhone(phone,new HttpCallBackBean<Object>(){
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if(isFinish)return;
                    toastShow("短信验证码下发失败");
                }
                @Override
                public void onSuccess(HttpResponse response, Object bankCard, int statusCode) {
                    if(isFinish)return;
                    if(response != null){
                        toastShow(response.msg);
                    }
                }
            });
        }else {
            toastShow("手机号有误");
        }
    }

    public void paKaihu(){
    }

    /**
     * Returns a new list of eight bank names, built fresh on each call.
     */
    public ArrayList<String> getBankData(){
        ArrayList<String> list = new ArrayList<>();
        list.add("工商银行");
        list.add("建设银行");
        list.add("交通银行");
        list.add("邮政储蓄");
        list.add("中国银行");
        list.add("招商银行");
        list.add("平安银行");
        list.add("农业银行");
        return list;
    }
}
