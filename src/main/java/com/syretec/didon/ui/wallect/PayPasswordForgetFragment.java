/*
 * Lets the user start resetting a forgotten pay password by entering a phone number and a
 * verification code on an in-app virtual keyboard. Tapping getCode checks the number and asks the
 * server to send a code through verifyPhone. Tapping btnOk checks both fields and calls
 * verifyCodeApi. When the server accepts the pair, that opens PayPasswordFragment in
 * PAY_MODE_FORGET with the phone and code, then closes this screen. onFocusChange keeps the single
 * virtual keyboard writing into whichever field has focus and keeps the system keyboard away.
 */
package com.syretec.didon.ui.wallect;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.solratro.paykey.widget.VirtualKeyboardView;
import com.syretec.didon.R;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.view.Code;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Method;

/** 忘记密码 */
public class PayPasswordForgetFragment extends BaseFragment implements View.OnFocusChangeListener {

    EditText phoneNumber;
    EditText verifyCode;
    Code getCode;
    Button btnOk;
    VirtualKeyboardView virtualKeyboardView;
    BankCardApi api = new BankCardApi();

    @Override protected String getTitle() {
        return "忘记密码";
    }

    @Override public View onCreateFragment(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_pay_password_forget, container);
        ButterKnife.bind(this, view);
        // The keyboard starts out writing into phoneNumber; onFocusChange moves it to verifyCode
        // once that field gains focus.
        virtualKeyboardView.initKeyboard(getActivity(), phoneNumber);
        virtualKeyboardView.setEnabledKey(".");
        verifyCode.setOnFocusChangeListener(this);
        phoneNumber.setOnFocusChangeListener(this);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                String phone = phoneNumber.getText().toString();
                String verifyCode1 = verifyCode.getText().toString();
                // An invalid number shows a toast and nothing is sent to the server.
                if (!NumUtil.checkNumber(phone)) {
                    toastShow("请输入正确手机号码");
                    return;
                }
                // Only a minimum length is enforced: a code such as 123 is rejected here, while
                // 1234 or any longer string goes on to the server check.
                if (verifyCode1 == null || verifyCode1.length() < 4) {
                    toastShow("请输入正确的验证码");
                    return;
                }
                verifyCodeApi(phone, verifyCode1);
                break;
            case R.id.getCode:
                String phone1 = phoneNumber.getText().toString();
                if (!NumUtil.checkNumber(phone1)) {
                    toastShow("请输入正确手机号码");
                    return;
                }
                // getCode.start() runs before the request is sent, so it happens even when the
                // request later fails.
                getCode.start();
                api.verifyPhone(phone1, new HttpCallBackBean<Object>() {
                    @Override public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                        // When isFinish is set, the callback returns without showing anything.
                        if (isFinish) return;
                        toastShow("验证码下发失败:" + responseString);
                    }

                    @Override
                    public void onSuccess(HttpResponse response, Object o, int statusCode) {
                        if (isFinish || response == null) return;
                        // The server's message is shown whatever its success flag, so both
                        // confirmation and refusal reach the user.
                        toastShow(response.msg);
                    }
                });
                break;
        }
    }

    /**
     * Shows a progress dialog and asks the server to check the phone and code. While the screen is
     * still open, the dialog is hidden when a response or a failure arrives.
     */
    public void verifyCodeApi(final String phone, final String verifyCode) {
        DialogUtils.getInstance().showProgressDialog(getActivity());
        // A fresh BankCardApi is made here; the field api is used only for verifyPhone.
        BankCardApi api = new BankCardApi();
        api.verifyPhoneCode(phone, verifyCode, new HttpCallBackBean<Object>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                if (isFinish) return;
                toastShow("验证失败");
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override public void onSuccess(HttpResponse response, Object data, int statusCode) {
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
                // The keys match those PayPasswordFragment reads back in initModeView; its
                // forgetPWD call later needs this phone and code again.
                if (response.success) {
                    Bundle b = new Bundle();
                    b.putString(PayPasswordFragment.KEY_PHONE, phone);
                    b.putString(PayPasswordFragment.KEY_VERIFYCODE, verifyCode);
                    b.putInt(PayPasswordFragment.KEY_PAY_MODE,
                        PayPasswordFragment.PAY_MODE_FORGET);
                    startFragment(FragmentBuilde.PayPasswordFragmentId, b);
                    finish();
                } else {
                    // A rejected check shows the server message and leaves both fields filled for
                    // another attempt.
                    toastShow(response.msg);
                }
            }
        });
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EditText et = (EditText) v;
            virtualKeyboardView.setEditText((EditText) v);
            // On API level 10 and below, TYPE_NULL stops the focused field from opening the system
            // keyboard.
            if (Build.VERSION.SDK_INT <= 10) {
                et.setInputType(InputType.TYPE_NULL);
            } else {
                // Newer versions keep the window's soft keyboard hidden and turn off
                // setShowSoftInputOnFocus through reflection. If that method cannot be found or
                // invoked, the exception is only printed, and the virtual keyboard still writes
                // into the field.
                getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Method method =
                        EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                    method.setAccessible(true);
                    method.invoke(et, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
