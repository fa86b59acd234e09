/*
 * Runs the pay-password flows as a chain of screens: one PayPasswordFragment per step, with
 * payMode telling each instance which step it is. Each step reads its mode, phone, verification
 * code and carried passwords from the activity's "data" bundle in initModeView. When PasswordView
 * reports a finished entry, inputFinish either calls the server or starts the next step through
 * go2PayPwd, which passes that state on and closes the current screen. Setting and forgetting ask
 * for the new password twice. Changing first verifies the old password. Adding a bank card
 * verifies the password before opening the screen with AddBankCardFragmnetId.
 */
package com.syretec.didon.ui.wallect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.tools.SharedUtil;
import com.solratro.paykey.widget.OnPasswordInputFinish;
import com.solratro.paykey.widget.PasswordView;
import com.solratro.paykey.widget.VirtualKeyboardView;
import com.syretec.didon.R;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

/** 设置支付密码 */
public class PayPasswordFragment extends BaseFragment implements OnPasswordInputFinish {

    BankCardApi api = new BankCardApi();
    /**
     * PAY_MODE_SET：设置新密码
     * PAY_MODE_CHANGE：修改密码
     * PAY_MODE_FORGET：忘记密码
     * PAY_MODE_ADD_BANKCARD：添加银行卡
     */
    public static final int PAY_MODE_SET = 1;
    /**
     * The private modes are follow-up steps reached only through go2PayPwd. 11 and 33 confirm a
     * new password for set and forget; 22 and 222 enter and confirm the new password when
     * changing.
     */
    private static final int PAY_MODE_SET2 = 11;
    public static final int PAY_MODE_CHANGE = 2;
    private static final int PAY_MODE_CHANGE2 = 22, PAY_MODE_CHANGE3 = 222;
    public static final int PAY_MODE_FORGET = 3;
    private static final int PAY_MODE_FORGET2 = 33;
    public static final int PAY_MODE_ADD_BANKCARD = 4;
    PasswordView passwordView;
    VirtualKeyboardView virtualKeyboardView;
    TextView tips;
    int payMode;          //当前流程，取值见 PAY_MODE_*
    /**
     * password1 holds the entry from the previous step, which the confirm steps compare against;
     * oldPassword is filled only in modes 22 and 222.
     */
    String password1, oldPassword, phone, verifyCode;
    String KEY_PASSWORD = "KEY_PASSWORD", KEY_PASSWORD_OLD = "KEY_PASSWORD_OLD";
    public static final String KEY_VERIFYCODE = "KEY_VERIFYCODE", KEY_PHONE = "KEY_PHONE",
        KEY_PAY_MODE = "KEY_PAY_MODE";

    @Override protected String getTitle() {
        return "设置密码";
    }

    @Override public View onCreateFragment(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_pay_password, container);
        ButterKnife.bind(this, view);
        // Digits typed on the virtual keyboard go into the PasswordView's EditText; tapping
        // passwordView brings the keyboard back through onClick.
        virtualKeyboardView.initKeyboard(getActivity(), passwordView.getEditText());
        passwordView.setOnClickListener(this);
        passwordView.setOnFinishInput(this);
        virtualKeyboardView.setEnabledKey(".");
        initModeView();
        return view;
    }

    private void initModeView() {
        // getBundleExtra returns null when the starting intent has no "data" extra, and the next
        // line would then throw, so every entry into this screen must supply it.
        Bundle data = getActivity().getIntent().getBundleExtra("data");
        // A mode of 0, the default when the bundle carries none, matches no case. The title and
        // tips then keep their earlier values, and inputFinish ignores any entry.
        payMode = data.getInt(KEY_PAY_MODE, 0);
        password1 = data.getString(KEY_PASSWORD);
        phone = data.getString(KEY_PHONE);
        verifyCode = data.getString(KEY_VERIFYCODE);
        switch (payMode) {
            case PAY_MODE_SET:
                setTitle("设置支付密码");
                tips.setText("请设置支付密码，用于支付验证");
                break;
            case PAY_MODE_CHANGE:
                // 修改流程一:验证原密码
                setTitle("修改支付密码");
                tips.setText("请输入支付密码，以验证身份");
                break;
            case PAY_MODE_CHANGE2:
                // 修改流程二:设置新密码
                setTitle("修改支付密码");
                // 上一步验证过的原密码
                oldPassword = data.getString(KEY_PASSWORD);
                tips.setText("请设置支付密码，用于支付验证");
                break;
            case PAY_MODE_CHANGE3:
                //修改流程三:再次输入新密码确认
                oldPassword = data.getString(KEY_PASSWORD_OLD);
                setTitle("修改支付密码");
                tips.setText("再次填写确认");
                break;
            case PAY_MODE_FORGET:
                setTitle("忘记支付密码");
                tips.setText("请设置支付密码，用于支付验证");
                break;
            case PAY_MODE_ADD_BANKCARD:
                setTitle("添加银行卡");
                tips.setText("请输入支付密码，以验证身份");
                break;
            case PAY_MODE_SET2:
                setTitle("设置支付密码");
                tips.setText("再次填写确认");
                break;
            case PAY_MODE_FORGET2:
                setTitle("忘记支付密码");
                tips.setText("再次填写确认");
                break;
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.passwordView) {
            virtualKeyboardView.showKeyboard();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Called through setOnFinishInput with the completed entry. For example, entering 123456 in
     * mode 1 moves to mode 11 with password1 = 123456. Entering 123456 again there calls
     * doChangePwd; any other entry restarts at mode 1.
     */
    @Override public void inputFinish(final String password) {
        switch (payMode) {
            case PAY_MODE_SET:
                go2PayPwd(PAY_MODE_SET2, password);
                break;
            case PAY_MODE_SET2:
                // The mode passed to checkPassword is the step to restart at when the two entries
                // differ.
                if (!checkPassword(password, PAY_MODE_SET)) {
                    return;
                }
                doChangePwd(password);
                break;
            case PAY_MODE_FORGET:
                go2PayPwd(PAY_MODE_FORGET2, password);
                break;
            case PAY_MODE_FORGET2:
                if (!checkPassword(password, PAY_MODE_FORGET)) {
                    return;
                }
                // The phone and verification code came from PayPasswordForgetFragment and were
                // passed through mode 3 into this step by go2PayPwd.
                DialogUtils.getInstance().showProgressDialog(getActivity());
                api.forgetPWD(UserHelp.getInstance().getUserId(), phone, verifyCode, password,
                    new HttpCallBackBean<Object>() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (isFinish) return;
                            toastShow("设置密码失败，请稍后重试");
                            DialogUtils.getInstance().hideProgressDialog();
                        }

                        @Override
                        public void onSuccess(HttpResponse response, Object data, int statusCode) {
                            if (isFinish) {
                                return;
                            }
                            DialogUtils.getInstance().hideProgressDialog();
                            if (response == null) return;
                            toastShow(response.msg);
                            if (response.success) {
                                finish();
                            } else {
                                // A refused reset clears the entered digits and stays on this
                                // confirm step for another try.
                                passwordView.clearPassword();
                            }
                        }
                    });
                break;

            // Both modes first check the current password with the server; payMode is read again
            // in onSuccess to choose what follows.
            case PAY_MODE_ADD_BANKCARD:
            case PAY_MODE_CHANGE:
                DialogUtils.getInstance().showProgressDialog(getActivity());
                api.verify(UserHelp.getInstance().getUserId(), password,
                    new HttpCallBackBean<Object>() {
                        @Override public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                            if (isFinish) return;
                            toastShow("验证失败，请稍后重试");
                            DialogUtils.getInstance().hideProgressDialog();
                        }

                        @Override public void onSuccess(HttpResponse response, Object data,
                            int statusCode) {
                            if (isFinish) {
                                return;
                            }
                            DialogUtils.getInstance().hideProgressDialog();
                            if (response == null) return;
                            toastShow(response.msg);
                            if (!response.success) return;
                            // On success, mode 4 opens the bank-card screen. Mode 2 instead hands
                            // the verified password forward as KEY_PASSWORD, which mode 22 keeps
                            // as oldPassword.
                            if (payMode == PAY_MODE_ADD_BANKCARD) {
                                // 添加银行卡
                                startFragment(FragmentBuilde.AddBankCardFragmnetId);
                                finish();
                            } else {
                                //修改流程二:设置新密码
                                go2PayPwd(PAY_MODE_CHANGE2, password);
                            }
                        }
                    });
                break;

            // The first new entry goes forward as KEY_PASSWORD, and go2PayPwd adds oldPassword as
            // KEY_PASSWORD_OLD because it is non-empty here.
            case PAY_MODE_CHANGE2:
                //修改流程二:设置新密码
                go2PayPwd(PAY_MODE_CHANGE3, password);
                break;

            // Trace: old password 111111 is verified in mode 2, new 222222 is entered in mode 22,
            // and typing 222222 again here sends new 222222 and old 111111. A different second
            // entry returns to mode 22 with 111111 as KEY_PASSWORD.
            case PAY_MODE_CHANGE3:
                //修改流程三:再次输入新密码确认
                if (!checkPassword(password, PAY_MODE_CHANGE2)) {
                    return;
                }
                doChangePwd(password);
                break;
        }
    }

    //用新密码和原密码修改支付密码
    private void doChangePwd(final String password1) {
        // Also ends the set flow; in mode 11 oldPassword is never filled, so updatePayPWD receives
        // null as the old password there.
        DialogUtils.getInstance().showProgressDialog(getActivity());
        api.updatePayPWD(UserHelp.getInstance().getUserId(), password1, oldPassword,
            new HttpCallBackBean<Object>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (isFinish) return;
                    toastShow("修改密码失败，请稍后重试");
                    DialogUtils.getInstance().hideProgressDialog();
                }

                @Override
                public void onSuccess(HttpResponse response, Object data, int statusCode) {
                    if (isFinish) {
                        return;
                    }
                    DialogUtils.getInstance().hideProgressDialog();
                    if (response == null) return;
                    toastShow(response.msg);
                    if (response.success) {
                        // On success, a flag is stored through SharedUtil under the user id
                        // followed by "pwd".
                        SharedUtil.putBoolean(getActivity(),
                            UserHelp.getInstance().getUserId() + "pwd", true);
                        //密码成功修改，结束当前页面
                        finish();
                    }
                }
            });
    }

    /**
     * Compares against password1 from the previous step. On a mismatch it restarts the given step
     * with oldPassword, which is null outside the change flow, and the caller stops.
     */
    private boolean checkPassword(String password, int payMode) {
        if (!password.equals(password1)) {
            toastShow("两次密码不一致，请重新输入");
            go2PayPwd(payMode, oldPassword);
            return false;
        }
        return true;
    }

    private void go2PayPwd(int payMode, String tempPassword) {
        Bundle b = new Bundle();
        b.putInt(KEY_PAY_MODE, payMode);
        b.putString(KEY_PASSWORD, tempPassword);
        b.putString(KEY_PHONE, phone);
        b.putString(KEY_VERIFYCODE, verifyCode);
        // oldPassword is forwarded only when non-empty, so the set, forget and bank-card flows
        // never carry KEY_PASSWORD_OLD.
        if (!TextUtils.isEmpty(oldPassword)) {
            b.putString(KEY_PASSWORD_OLD, oldPassword);
        }
        startFragment(FragmentBuilde.PayPasswordFragmentId, b);
        // Each step is a new screen; because this one finishes, state reaches the next step only
        // through the bundle.
        finish();
    }
}
