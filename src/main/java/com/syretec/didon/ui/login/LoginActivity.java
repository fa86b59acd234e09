/*
 * Handles sign-in with a phone number and password or with WeChat, then hands over to the main
 * screen. onCreate registers a local broadcast receiver for WeChat auth codes and goes straight to
 * go2Main when a user is already logged in. Otherwise it binds views, restores the last phone
 * number and subscribes to EventBus. doLogin and UserHelp.login handle password login. A WeChat
 * code arriving on WX_LOGIN_ACTION is traded for a token in getAccessToken, which then logs the
 * matching user in or opens registration. Both successful paths end in go2Main, which saves login
 * state, starts MainActivity, finishes this screen and refreshes the city table.
 */
package com.syretec.didon.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.solratro.mui.tools.SharedUtil;
import com.solratro.mui.tools.StringUtil;
import com.solratro.mui.util.AndroidBug5497Workaround;
import com.solratro.mui.view.MEditText;
import com.igexin.sdk.PushManager;
import com.syretec.didon.R;
import com.syretec.didon.db.DbException;
import com.syretec.didon.db.DbManagerImpl;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.envent.FinishEvent;
import com.syretec.didon.domain.envent.HeadEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiCity;
import com.syretec.didon.http.api.ApiWXLogin;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.MenuFragment;
import com.syretec.didon.ui.setting.ServiceAgreementWebActivity;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.SPUtil;
import com.syretec.didon.util.UserHelp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener {
    /**
     * Bundle key telling the register fragment it was opened from a WeChat login whose openid has
     * no account.
     */
    public static final String WX_REGISTER_TIPS = "WXTips";
    /**
     * Local broadcast action that carries a WeChat auth code in its "code" extra.
     */
    public static final String WX_LOGIN_ACTION = "WXLogin";
    MEditText etPhone;
    MEditText etPwd;

    CheckBox cbPwd;
    TextView btnForget;
    Button btnRegister;
    TextView tvTips;
    Button btnLogin;
    ImageView ivWeiXin;


    /**
     * Only an intent with a non-empty "code" starts the token exchange; any other intent is
     * ignored.
     */
    private BroadcastReceiver mWXLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!StringUtil.isEmpty(code)) {
                getAccessToken(code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered before the already-logged-in check, so onDestroy can unregister it whichever
        // branch onCreate takes.
        LocalBroadcastManager.getInstance(this).registerReceiver(mWXLoginReceiver, new IntentFilter(WX_LOGIN_ACTION));
        // A logged-in user never sees the form; go2Main finishes this activity and the rest of the
        // setup is skipped.
        if (UserHelp.getInstance().isLogin()) {
            go2Main();
            return;
        }

        // The 24 dp value is converted to pixels for the current display before it is passed on.
        AndroidBug5497Workaround.assistActivity(this, dip2px(getActivity(), 24.0F));
        setFinishLog(R.drawable.db_gb);
        ButterKnife.bind(this);
        setOnClickListener(btnRegister, btnLogin, tvTips, btnForget, ivWeiXin);
        // The colour span starts at the first 《 in the tips text; indexOf gives -1 if that
        // character is missing.
        setTextColorSpan(tvTips, R.color.red, tvTips.getText().toString().indexOf("《"));
        String phone = SharedUtil.getString(this, "phone");
        etPhone.setText(phone);
        // When a phone number is remembered, focus goes straight to the password field.
        if (!StringUtil.isEmpty(phone)) {
            etPwd.requestFocus();
        }
        EventBus.getDefault().register(this);
        addCheckBoxListener();
    }

    private void addCheckBoxListener() {
        // The password starts masked whatever the checkbox's initial state; the listener below
        // reacts only to later changes.
        etPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked masks the password; unchecked shows it as plain text.
                if (isChecked) {
                    etPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPwd.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity's onLayoutChange, which has an empty body, on the base class's
        // content layout.
        contentLayout.addOnLayoutChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids registered in onCreate are
        // dispatched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnLogin:
                doLogin();
                break;
            case R.id.btn_forget:
                startFragment(FragmentBuilde.PwdForgetFragmentId);
                break;
            case R.id.btnRegister:
                startFragment(FragmentBuilde.RegisterFragmentId);
                break;
            case R.id.login_iv_weixin:
                // isFastClick stops repeated taps from sending more than one WeChat auth request.
                if (ClickUtils.isFastClick()) return;
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for user-info scope, and WeChat returns the state "login"
                // with its response.
                req.scope = "snsapi_userinfo";
                req.state = "login";
                wxapi.sendReq(req);
                break;
            case R.id.tvTips:
                startActivity(new Intent(this, ServiceAgreementWebActivity.class));
                break;
        }
    }


    private void doLogin() {
        final String phone = etPhone.getText().toString();
        final String pwd = etPwd.getText().toString();
        // Validation stops at the first bad field, and no request is sent. A phone number that
        // fails NumUtil.checkNumber sets an inline error; an empty password shows a toast.
        if (!NumUtil.checkNumber(phone)) {
            etPhone.setError("手机号输入有误");
            return;
        }
        if (pwd.length() == 0) {
            toastShow("请输入密码");
            return;
        }
        // Only the MD5Util-derived value is passed to the login call, not the typed text.
        final String password = MD5Util.getPwd(pwd);
        HttpCallBackBean<MobileUserInfo> loginCallBack = new HttpCallBackBean<MobileUserInfo>() {
            @Override
            public void onStart() {
                DialogUtils.getInstance().showProgressDialog(LoginActivity.this, "正在登录中...");
            }

            @Override
            public void onSuccess(HttpResponse rep, MobileUserInfo userInfo, int position) {
                DialogUtils.getInstance().hideProgressDialog();
                // Any non-null response ends in a toast of rep.msg. A success with user data
                // replaces that message with the success text after go2Main has already started
                // MainActivity.
                if (rep != null) {
                    if (rep.success) {
                        // A success with a null user body leaves the user on this screen with only
                        // the server's message.
                        if (userInfo != null) {
                            UserHelp.getInstance().setUserInfo(getActivity(), userInfo);
                            PushManager.getInstance().bindAlias(getActivity(), userInfo.getUserId());
                            MobclickAgent.onProfileSignIn(userInfo.getUserId());
                            rep.msg = "登录成功";
                            go2Main();
                        }
                    }
                    toastShow(rep.msg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the base callback handles this; this override does not hide the progress
                // dialog, which onPause hides when the activity pauses.
                super.onError(call, e, id);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("登录失败" + responseString);
            }
        };

        // The phone number is saved as soon as the request is issued, before any result, so even a
        // failed attempt prefills the number next time.
        UserHelp.getInstance().login(phone, password, loginCallBack);
        SharedUtil.putString(this, "phone", phone);
    }

    /**
     * Replaces the whole BeanCity table with the server list by deleting every row and then saving
     * the new ones. A null list keeps the old rows. A DbException is only printed; if it is thrown
     * after the delete, the table can stay empty.
     */
    private void initCityData() {
        new ApiCity().getAllCities(new HttpCallBackBean<List<BeanCity>>() {
            @Override
            public void onSuccess(HttpResponse rep, List<BeanCity> cities, int position) {
                if (cities != null) {
                    try {
                        DbManagerImpl.getInstance(null).delete(BeanCity.class);
                        DbManagerImpl.getInstance(null).save(cities);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        }.setUrlCache(this));
    }

    private void go2Main() {
        UserHelp.getInstance().saveUserInfo(getActivity());
        // Login state goes into the "loginInfo" preferences: loginState is set to true, and jiedan
        // records whether pickState equals "1".
        SPUtil sp = new SPUtil(this, "loginInfo");
        sp.putBoolean("loginState", true);

        String jieStatus = UserHelp.getInstance().getUserInfo().getPickState();
        if ("1".equals(jieStatus)) {// 接单状态
            sp.putBoolean("jiedan", true);
        } else {
            sp.putBoolean("jiedan", false);
        }
        // MainActivity starts and this activity finishes before the menu refresh flag, the
        // HeadEvent and the city refresh. The city request is only issued here, and its callback
        // runs when the response arrives.
        startActivity(MainActivity.class);
        finish();
        //refresh menu
        MenuFragment.isRefresh = true;
        EventBus.getDefault().post(new HeadEvent());
        initCityData();
    }


    private void getAccessToken(String code) {
        final ApiWXLogin apiLogin = new ApiWXLogin();
        apiLogin.getWXAccessToken(code, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse rep) {
                String body = responseString;
                // Any non-empty errcode in the token response counts as failure and ends the flow
                // with a toast.
                String errcode = JsonUtil.getString(body, "errcode");
                if (!StringUtil.isEmpty(errcode)) {
                    toastShow("登录失败");
                } else {
                    final String access_token = JsonUtil.getString(body, "access_token");
                    final String openid = JsonUtil.getString(body, "openid");
                    String osName = "ios";
                    // Asks the server whether this openid already has an account, sending osName
                    // along with it.
                    apiLogin.wxIsRegister(JsonUtil.getString(body, "openid"), osName, new HttpCallBack() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse rep) {
                            String entuties = JsonUtil.getString(responseString, "entities");
                            String userBody = JsonUtil.getString(entuties, "mobileUserInfo");
                            // The literal text "null" counts as an empty user body, so an explicit
                            // JSON null also leads to registration.
                            if (!StringUtil.isEmpty(userBody) && !userBody.equals("null")) {
                                DialogUtils.getInstance().showProgressDialog(getActivity(), "登录中...");
                                String entities = JsonUtil.getString(responseString, "entities");
                                String mobileUserInfo = JsonUtil.getString(entities, "mobileUserInfo");
                                // Parses the user JSON into MobileUserInfo, then follows the same
                                // steps as password login: store the user, bind the push alias,
                                // record the analytics sign-in and call go2Main.
                                MobileUserInfo info = JsonUtil.getBean(mobileUserInfo, MobileUserInfo.class);
                                UserHelp.getInstance().setUserInfo(getActivity(), info);
                                PushManager.getInstance().bindAlias(getActivity(), info.getUserId());
                                MobclickAgent.onProfileSignIn(info.getUserId());
                                go2Main();
                            } else {
                                // For an openid with no account, the register fragment gets the
                                // tips flag plus the access_token and openid from the token
                                // exchange.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(WX_REGISTER_TIPS, true);
                                bundle.putString("access_token", access_token);
                                bundle.putString("openid", openid);
                                startFragment(FragmentBuilde.RegisterFragmentId, bundle);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a progress dialog from a login request from outliving the visible screen.
        DialogUtils.getInstance().hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Undoes the registration made at the start of onCreate.
        if (mWXLoginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWXLoginReceiver);
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this when a FinishEvent is posted, so another screen can close the login
     * screen.
     */
    public void onEvent(FinishEvent event) {
        finish();
    }
}
