/*
 * Drives phone-number registration in two modes: a plain one with a password, and a mode chosen by
 * the WXTips bundle flag that hides the password and invitation fields and registers with account
 * JSON fetched by getWXUserInfo. On creation it binds views, asks the server whether an invitation
 * code is required, and loads an image check code tied to a fresh requestId. getCode sends the
 * phone, the typed image code and that requestId and runs the countdown; doRegister validates
 * input and picks one of two register calls. Each successful path stores the returned
 * MobileUserInfo and ends in go2Main, which saves login flags, opens MainActivity, closes this
 * screen and refreshes the cached city list.
 */
package com.syretec.didon.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.tools.StringUtil;
import com.solratro.mui.view.MDiaolog;
import com.solratro.mui.view.MEditText;
import com.igexin.sdk.PushManager;
import com.syretec.didon.R;
import com.syretec.didon.db.DbException;
import com.syretec.didon.db.DbManagerImpl;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.envent.HeadEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiCity;
import com.syretec.didon.http.api.ApiLogin;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.http.api.ApiWXLogin;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.MenuFragment;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.SPUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.Code;
import com.syretec.didon.view.MyMEditText;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RegisterFragment extends BaseFragment {
    MEditText etPhone;
    MEditText etCode;
    MyMEditText etInvitationCode;
    Code getCode;
    Button btnNext;
    ImageView ivScanCode;
    MEditText etVerify;
    ImageView img_verifyCode;
    MEditText etPwd;
    CheckBox cbPwd;
    TextView tvTips;
    FrameLayout fmPwd;
    FrameLayout fmCode;
    TextView tvCodeTips;
    ImageView ivIcon;
    ImageView ivWXIcon;
    ApiLogin apiLogin;
    ApiWXLogin apiWXLogin;
    /**
     * Static hand-off slot: a value stored here while the screen is away is copied into the
     * invitation field by onResume and then cleared, so each value is used once.
     */
    public static String invitationCode = "";
    //判断是否需要邀请人信息 true 必填，false 选填
    private Boolean flag;
    /**
     * Random id made by getImgVerifyCode; both the image request and the later isUserExist call
     * carry it, so the typed image code and the image shown refer to the same request.
     */
    private String requestId;
    /**
     * True only in the alternate mode; it relaxes the password check in doRegister, routes
     * registration to weiXingRegister and lets getCode reveal the invitation inputs.
     */
    private boolean isWXFlag;
    /**
     * Raw JSON from getWXUserInfo; stays empty if registration is tapped before that response
     * arrives.
     */
    private String wxInfoJson = "";

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getView(inflater, R.layout.fragment_register, container);
        ButterKnife.bind(RegisterFragment.this, root);
        setOnClickListener(btnNext, getCode, ivScanCode, img_verifyCode);
        apiWXLogin = new ApiWXLogin();
        // The alternate mode needs both a bundle and WXTips true; the account info fetch starts
        // first, then the layout is reduced to phone, code and image check fields with a different
        // title and icon.
        if (bundleExtra != null && bundleExtra.getBoolean("WXTips")) {
            getWXUserInfo();
            isWXFlag = bundleExtra.getBoolean("WXTips");
            tvTips.setText(getString(R.string.wx_register_tips));
            tvTips.setVisibility(View.VISIBLE);
            fmPwd.setVisibility(View.GONE);
            etInvitationCode.setVisibility(View.GONE);
            tvCodeTips.setVisibility(View.GONE);
            ivScanCode.setVisibility(View.GONE);
            btnNext.setText("开始");
            setTitle(getString(R.string.title_activity_wx_register));
            ivIcon.setVisibility(View.GONE);
            ivWXIcon.setVisibility(View.VISIBLE);

        }
        apiLogin = new ApiLogin();
        // These three calls run in both modes; getImgVerifyCode has to run before any getCode tap
        // so requestId is set.
        needInvitationCode();
        getImgVerifyCode();
        addCheckBoxListener();
        return root;
    }

    /**
     * Receives what == 1 from getCode's callback and reveals the invitation input, its tip and the
     * scan icon that the alternate mode hid; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //验证成功，需要邀请人
            if (msg.what == 1) {
                etInvitationCode.setVisibility(View.VISIBLE);
                tvCodeTips.setVisibility(View.VISIBLE);
                ivScanCode.setVisibility(View.VISIBLE);
            }
        }

    };

    private void addCheckBoxListener() {
        // 设置这个只是为了让密码初始化的状态是用点描述的
        etPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Checked means masked: ticking the box shows dots and unticking shows plain text, the
        // reverse of a usual show-password box.
        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.getEditText().setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    etPwd.getEditText().setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
            }
        });
    }

    private void needInvitationCode() {
        new ApiUser().needInvitationCode(new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                // Skips all UI work if the screen is already closing when the reply arrives.
                if (isFinish) return;
                if (response.success) {
                    // The entities object is read as a map and its flag value picks the required
                    // or optional hint; a failed request leaves the layout's hint and flag null.
                    Map<String, Object> map = (Map) response.entities;
                    flag = (Boolean) map.get("flag");
                    if (flag) {
                        etInvitationCode.setMhint("请输入邀请码");
                    } else {
                        etInvitationCode.setMhint("请输入邀请码(选填)");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_activity_register);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the static hand-off every time the screen resumes, so an empty value also
        // overwrites whatever the field held.
        etInvitationCode.setText(invitationCode);
        invitationCode = "";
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
            case R.id.btnNext:
                doRegister();
                break;
            case R.id.getCode:
                // Rapid repeat taps are dropped so only one request and one countdown start.
                if (ClickUtils.isFastClick()) return;
                getCode();
                break;
            case R.id.img_verifyCode:
                getImgVerifyCode();
                break;
            case R.id.ivScanCode:
                Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
                intent.putExtra("channel", "0");
                startActivity(intent);
                break;
        }
    }

    public void getImgVerifyCode() {
        // Each refresh makes a new id and reloads the image, keeping the image and the id later
        // sent by getCode paired; the user must type the code from the newest image.
        requestId = UUID.randomUUID().toString();
        Glide.with(this)
                .load("http://203.0.113.1:20000/login/verify/get?requestId=" + requestId)
                .into(img_verifyCode);
    }

    public void getWXUserInfo() {
        // Both tokens come from the alternate mode's bundle, and this method is only called in
        // that mode.
        String access_token = bundleExtra.getString("access_token");
        String openid = bundleExtra.getString("openid");
        apiWXLogin.getWXUserInfo(access_token, openid, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                String errcode = JsonUtil.getString(responseString, "errcode");
                // A response without errcode counts as success: its whole text is kept for
                // registration and the avatar URL, if present, replaces the default icon;
                // otherwise only a toast appears and wxInfoJson stays empty.
                if (StringUtil.isEmpty(errcode)) {
                    wxInfoJson = responseString;
                    String imgUrl = JsonUtil.getString(responseString, "headimgurl");
                    if (!StringUtil.isEmpty(imgUrl)) {
                        Glide.with(RegisterFragment.this).load(JsonUtil.getString(responseString, "headimgurl")).into(ivWXIcon);
                    }
                } else {
                    toastShow("获取微信信息失败");
                }
            }
        });
    }

    private void doRegister() {

        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String pwd = etPwd.getText().toString();
        // Checks run phone first, then code length of at least 4, then password, stopping at the
        // first failure with an error on that field or a toast.
        if (!NumUtil.checkNumber(phone)) {
            etPhone.setError("手机号输入有误");
            return;
        }
        if (code.length() < 4) {
            etCode.setError("验证码输入有误");
            etCode.requestEditTextFocus();
            return;
        }
        // A typed password passes when it is 6 to 20 characters long and NumUtil.CompilePassWord
        // returns false for it; for example a 5-character entry gets the toast. In the alternate
        // mode the field is hidden, so any content passes and the hash is computed but never sent.
        if (((pwd.length() >= 6 && pwd.length() <= 20) && !NumUtil.CompilePassWord(pwd)) || isWXFlag) {
            pwd = MD5Util.getPwd(pwd);
        } else {
            toastShow("请输入6-20位数字，字母和符号两种以上组合密码");
            return;
        }
        // Reads the field text, which onResume may have filled from the static hand-off.
        String invitationCode = etInvitationCode.getText().toString();
        if (isWXFlag) {
            weiXingRegister(phone, code, wxInfoJson, invitationCode);
        } else {
            jinBangRegister(phone, code, pwd, invitationCode);
        }
    }

    public void weiXingRegister(final String phone, final String code, String wxInfo,
                                String inviteCode) {
        // The platform argument is the fixed string "ios"; the progress dialog opened in onStart
        // is hidden in both outcomes.
        new ApiWXLogin().wxRegister(phone, code, inviteCode, wxInfo, "ios", new HttpCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtils.getInstance().showProgressDialog(getActivity(), "验证中...");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                DialogUtils.getInstance().hideProgressDialog();
                String entities = JsonUtil.getString(responseString, "entities");
                String data = JsonUtil.getString(entities, "code");
                // A non-empty entities.code means the phone already has an account: the server's
                // tip and code go to updateWXDialog with the openid from the bundle, and no
                // sign-in happens here. The local code declared below shadows the code parameter,
                // so updateWX receives the server's value.
                if (!StringUtil.isEmpty(data)) {//手机号被占用
                    String entities1 = JsonUtil.getString(responseString, "entities");
                    String tip = JsonUtil.getString(entities1, "tip");
                    String code = JsonUtil.getString(entities1, "code");
                    updateWXDialog(tip, code, phone, bundleExtra.getString("openid"));

                } else {//手机号未被占用
                    // Otherwise a successful response carries entities.mobileUserInfo, which
                    // becomes the current user before analytics sign-in, push alias binding and
                    // go2Main; the second dialog shown here is closed by onPause as the screen
                    // leaves.
                    if (response.success) {
                        MobileUserInfo bean = JsonUtil.getBean(JsonUtil.getString(JsonUtil.getString(responseString, "entities"), "mobileUserInfo"),
                                MobileUserInfo.class);
                        UserHelp.getInstance().setUserInfo(getActivity(), bean);
                        MobclickAgent.onProfileSignIn(bean.getUserId());
                        PushManager.getInstance().bindAlias(getActivity(), bean
                                .getUserId());
                        toastShow("手机号码验证成功");
                        DialogUtils.getInstance().showProgressDialog(getActivity(), "登录中...");
                        go2Main();
                    } else {
                        toastShow(response.msg);
                    }
                }
            }
        });
    }

    /**
     * Confirming sends the phone, openid and server code to updateWX; cancelling closes the dialog
     * with no request. A successful reply repeats the sign-in steps of weiXingRegister, an
     * unsuccessful one shows its message, and a network failure shows nothing.
     */
    public void updateWXDialog(String tip, final String code, final String mobile, final String openId) {
        new MDiaolog(getActivity()).setTitle("提示").setContent(tip).setBtnOk("确定")
                .setBtnCancel("取消").setBtnOnListener(new MDiaolog.DialogOnListener() {
            @Override
            public void onClickListener(boolean isOk) {
                if (isOk) {
                    apiWXLogin.updateWX(mobile, openId, code, new HttpCallBack() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                            if (!response.success) {
                                toastShow(response.msg);
                                return;
                            }
                            MobileUserInfo bean = JsonUtil.getBean(JsonUtil.getString(JsonUtil.getString(responseString, "entities"), "mobileUserInfo"),
                                    MobileUserInfo.class);
                            UserHelp.getInstance().setUserInfo(getActivity(), bean);
                            MobclickAgent.onProfileSignIn(bean.getUserId());
                            PushManager.getInstance().bindAlias(getActivity(), bean
                                    .getUserId());
                            toastShow("手机验证成功");
                            DialogUtils.getInstance().showProgressDialog(getActivity(), "登录中...");
                            go2Main();
                        }
                    });
                }
            }
        }).show();

    }

    public void jinBangRegister(String phone, String code, String pwd,
                                String inviteCode) {
        // HttpCallBackBean hands over the parsed MobileUserInfo directly, so no manual JSON
        // reading is needed; the isFinish checks skip dialog and UI work once the screen is
        // closing.
        apiLogin.register(phone, code, inviteCode, pwd, new HttpCallBackBean<MobileUserInfo>() {

            @Override
            public void onStart() {
                super.onStart();
                DialogUtils.getInstance().showProgressDialog(getActivity(), "正在注册中...");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(HttpResponse response, MobileUserInfo entity, int statusCode) {
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
                if (response.success) {

                    UserHelp.getInstance().setUserInfo(getActivity(), entity);
                    MobclickAgent.onProfileSignIn(entity.getUserId());
                    PushManager.getInstance().bindAlias(getActivity(), entity
                            .getUserId());
                    toastShow("注册成功");
                    go2Main();
                } else {
                    toastShow(response.msg);
                }
            }
        });
    }

    public void getCode() {
        final String phone = etPhone.getText().toString();
        String verifyCode = etVerify.getText().toString();
        // The phone must pass NumUtil.checkNumber and the image code must be non-empty before
        // anything is sent.
        if (!NumUtil.checkNumber(phone)) {
            etPhone.setError("手机号输入有误");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            etVerify.setError("校验码输入有误");
            return;
        }
        // The countdown starts before the request and is cancelled on network failure or an
        // unsuccessful response so the user can retry; after success it keeps running.
        getCode.start();
        apiWXLogin.isUserExist(phone, verifyCode, requestId, new HttpCallBack() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                if (isFinish) return;
                toastShow("验证码下发失败");
                getCode.cancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString,
                                  HttpResponse response) {
                if (isFinish) return;
                if (response.success) {
                    String entities = JsonUtil.getString(responseString, "entities");
                    boolean isExist = JsonUtil.getBoolean(entities, "isExist");
                    // Only a phone with no existing account in the alternate mode gets the
                    // invitation inputs, posted through handler; the server message is shown in
                    // every successful case.
                    if (!isExist) {//用户不存在
                        if (isWXFlag) {//表示微信登录的情况，需要显示邀请人，否则不需要显示
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                    toastShow(response.msg);
                } else {
                    toastShow(response.msg);
                    getCode.cancel();
                }
            }
        });
    }

    /**
     * 获取所有城市数据
     */
    private void initCityData() {
        new ApiCity().getAllCities(new HttpCallBackBean<List<BeanCity>>() {
            @Override
            public void onSuccess(HttpResponse response, List<BeanCity> entity, int statusCode) {
                // A null list leaves the stored cities untouched; otherwise every BeanCity row is
                // deleted and the new list saved, and a DbException from either step is only
                // printed.
                if (entity == null) return;
                try {
                    DbManagerImpl.getInstance(null).delete(BeanCity.class);
                    DbManagerImpl.getInstance(null).save(entity);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
            }
        }.setUrlCache(getContext()));
    }

    private void go2Main() {
        // Persists the user set by the caller, then marks the login in the loginInfo preferences;
        // jiedan is true only when the user's pickState is the string "1".
        UserHelp.getInstance().saveUserInfo(getActivity());
        final SPUtil spUtil = new SPUtil(getContext(), "loginInfo");
        spUtil.putBoolean("loginState", true);
        if ("1".equals(UserHelp.getInstance().getUserInfo().getPickState())) {
            spUtil.putBoolean("jiedan", true);
        } else {
            spUtil.putBoolean("jiedan", false);
        }
        // MainActivity is started and this screen finished before the menu refresh flag and
        // HeadEvent are raised, and the city list request is sent last with its own callback.
        startActivity(MainActivity.class);
        finish();
        MenuFragment.isRefresh = true;
        EventBus.getDefault().post(new HeadEvent());
        initCityData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared progress dialog so one left open by a register path does not outlive
        // the screen.
        DialogUtils.getInstance().hideProgressDialog();
    }
}
