/*
 * Password-recovery screen: the user enters a phone number and an image captcha to request a phone
 * verification code, then enters that code and a new password to reset it. onCreateFragment binds
 * the views, creates the ApiLogin client and loads a first captcha, and onClick routes the three
 * clickable views to getCode, getImgVerifyCode or doModify. Each captcha load stores a fresh
 * random requestId that verifyPhone later sends, tying the typed characters to the image shown.
 * doModify hashes the password with MD5Util before sending it and closes the screen on success.
 */
package com.syretec.didon.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MEditText;
import com.syretec.didon.R;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiLogin;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.view.Code;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

//找回密码
public class PwdForgetFragment extends BaseFragment {

    /**
     * The view fields are filled by the ViewBinder in onCreateFragment and set back to null by
     * ButterKnife.unbind in onDestroyView, so they are only usable while the view exists.
     */
    MEditText etPhone;
    MEditText etVerify;
    ImageView imgVerifyCode;
    MEditText etCode;
    Code getCode;
    MEditText etPwd;
    CheckBox cbPwd;
    Button btnFinish;

    private ApiLogin apiLogin;
    /**
     * Id of the captcha image currently shown; it is replaced on each reload, so the typed captcha
     * must match the latest image.
     */
    private String requestId;

    @Override
    protected String getTitle() {
        return "找回密码";
    }

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_pwd_forget, container);
        ButterKnife.bind(this, view);
        apiLogin = new ApiLogin();
        // The fragment listens for clicks on these three views, and onClick below dispatches on
        // their ids.
        setOnClickListener(getCode, imgVerifyCode, btnFinish);
        // Loading a captcha here sets requestId before the first getCode can run.
        getImgVerifyCode();
        addCheckBoxListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnFinish:
                doModify();
                break;
            case R.id.getCode:
                // When ClickUtils.isFastClick reports a fast click, no second code request is
                // sent.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                getCode();
                break;
            case R.id.img_verifyCode:
                getImgVerifyCode();
                break;
        }
    }

    private void addCheckBoxListener() {
        // The password starts masked; the listener then masks it while the box is checked and
        // shows plain text while it is unchecked.
        etPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPwd.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
    }

    //获取图形验证码
    public void getImgVerifyCode() {
        // A new UUID per load gives each image URL a distinct query, and the same id goes with
        // verifyPhone to match the captcha to this image.
        requestId = UUID.randomUUID().toString();
        Glide.with(this)
                .load("http://203.0.113.55:20000/login/verify/get?requestId=" + requestId)
                .into(imgVerifyCode);
    }

    //获取验证码
    public void getCode() {

        String phone = etPhone.getText().toString();
        String verify = etVerify.getText().toString();

        if (!NumUtil.checkNumber(phone)) {
            etPhone.setError("手机号输入有误");
            return;
        }
        // Only emptiness is checked for the captcha here; whether its characters are right is
        // decided by the server.
        if (TextUtils.isEmpty(verify)) {
            etVerify.setError("校验码输入有误");
            return;
        }
        // The Code view is started before the request and cancelled on rejection or failure, so
        // the user can ask again.
        getCode.start();
        apiLogin.verifyPhone(phone, verify, requestId, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                // Responses arriving once isFinish is set are dropped without touching the views.
                if (isFinish) {
                    return;
                }
                if (!response.success) {
                    toastShow(response.msg);
                    getCode.cancel();
                    return;
                }
                // On an accepted request only the server message is shown and the Code view keeps
                // running.
                toastShow(response.msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) {
                    return;
                }
                toastShow("验证码下发失败");
                getCode.cancel();
            }
        });

    }

    //修改密码
    private void doModify() {

        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String password = etPwd.getText().toString();

        if (!NumUtil.checkNumber(phone)) {
            etPhone.setError("手机号输入有误");
            return;
        }

        // Example: "123" has 3 characters and is rejected, while "1234" passes this check.
        if (code.length() < 4) {
            etCode.setError("验证码输入有误");
            return;
        }
        // A password passes only with 6 to 20 characters and when NumUtil.CompilePassWord returns
        // false; a 5-character input is rejected before that call is reached.
        if (password.length() < 6 || password.length() > 20 || NumUtil.CompilePassWord(password)) {
            toastShow("请输入6-20位数字，字母和符号两种以上组合密码");
            return;
        }
        // Only the MD5Util result is sent to modifyPwd, not the typed password.
        String pwd = MD5Util.getPwd(password);

        new ApiLogin().modifyPwd(phone, code, pwd, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success) {
                    toastShow("密码修改成功，快使用新密码登录吧");
                    // finish() closes the screen after a successful reset.
                    finish();
                } else {
                    toastShow(response.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) {
                    return;
                }
                toastShow("密码修改失败，请稍后重试");
            }
        });


    }
}
