/*
 * Hosts the main screen, a sliding pane with a menu fragment and a container fragment, and starts
 * the user's chat and push setup on creation. It fetches a chat token, caches it per user and
 * connects the RongIM client in the main process. If the token request fails it registers a
 * connectivity receiver; the static NetWorkStateReceiver listener list routes network changes back
 * to onNetChange, which requests a token again once a connection exists. It also checks whether a
 * payment password exists and routes launch intents carrying order data to the pickup screen or
 * the order push handler. Back closes an open pane first and otherwise needs two presses within
 * two seconds to leave.
 */
package com.syretec.didon.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solratro.mui.tools.MSlideMove;
import com.solratro.mui.tools.SharedUtil;
import com.solratro.mui.tools.StringUtil;
import com.solratro.mui.view.MSlidingPaneLayout;
import com.igexin.sdk.PushManager;
import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.envent.HideInpuEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.receiver.NetWorkStateReceiver;
import com.syretec.didon.receiver.OrderPushHandler;
import com.syretec.didon.receiver.RongIMSendMessageListener;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.order.PickOrderActivity;
import com.syretec.didon.util.NetUtil;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MainActivity extends BaseActivity implements NetWorkStateReceiver.netEventHandler {

    private FrameLayout main_container;
    private MSlidingPaneLayout mSlidingPanelLayout;
    private FrameLayout main_menu;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;
    /**
     * Non-null only after a failed token request; a later successful request unregisters and
     * clears it.
     */
    NetWorkStateReceiver netWorkStateReceiver;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFragmentManager = getSupportFragmentManager();
        initViews();
        // Joins the static listener list so onNetChange runs on connectivity changes; onDestroy
        // removes this activity again.
        NetWorkStateReceiver.mListeners.add(this);
        getIMKitToken(true);
        PushManager.getInstance().bindAlias(this, UserHelp.getInstance().getUserId());
        checkPayPwd();
        isComeNotice();
    }

    /**
     * 判断是否有支付密码
     */
    private void checkPayPwd() {
        if(!UserHelp.getInstance().isLogin()){
            return;
        }
        // The key is the user id followed by "pwd", so each account on the device has its own
        // cached answer, and only a cached true skips the server check.
        boolean isHave = SharedUtil.getBoolean(this, UserHelp.getInstance().getUserId() +"pwd",false);
        if(!isHave){
            BankCardApi bankCardApi = new BankCardApi();
            bankCardApi.judgeExistPayPwd(UserHelp.getInstance().getUserId(), new HttpCallBackBean<Object>() {
                @Override
                public void onSuccess(HttpResponse response, Object o, int position) {
                    // Ignores a reply that arrives after the activity is finished.
                    if(isFinish) return;
                    if(response != null){
                        // Stores response.success, so a false answer leaves the check to run again
                        // on the next launch.
                        SharedUtil.putBoolean(getActivity(), UserHelp.getInstance().getUserId() +"pwd", response.success);
                    }
                }

                // Failures cache nothing, so the check is repeated on the next launch.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

                }
            });
        }
    }

    /**
     * 判断是否是调用接单页面的通知
     */
    private void isComeNotice(){
        // "matchingOrder" is checked first; when both extras are present only the pickup screen
        // opens and "orderData" is not handled.
        if(!StringUtil.isEmpty(getIntent().getStringExtra("matchingOrder"))){
            Intent intent = new Intent(this, PickOrderActivity.class);
            intent.putExtra("data",getIntent().getStringExtra("matchingOrder"));
            startActivity(intent);
            // Plays the app's own raw sound through a ringtone built from an android.resource URI
            // for this package.
            RingtoneManager.getRingtone(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.not)).play();
        }else if(!StringUtil.isEmpty(getIntent().getStringExtra("orderData"))) {
            new OrderPushHandler().process(this, getIntent().getStringExtra("pushType"), getIntent().getStringExtra("orderData"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the main screen whenever it is shown again without a logged-in user.
        if(!UserHelp.getInstance().isLogin()){
            finish();
        }
    }

    public void openSlidingPanel() {
        if (mSlidingPanelLayout != null) {
            mSlidingPanelLayout.openPane();
        }
    }

    private void getIMKitToken(final boolean isRetry) {
        UserHelp.getInstance().getIMKitToken(new HttpCallBackBean<String>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // 网络错误，通过网络广播接受者，监听网络变化，网络变化后重试
                if (netWorkStateReceiver == null) {
                    netWorkStateReceiver = new NetWorkStateReceiver();
                }
                IntentFilter filter = new IntentFilter(
                        "android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(netWorkStateReceiver, filter);
            }

            @Override
            public void onSuccess(HttpResponse response, String s, int position) {
                if(isFinish) return;
                // Cached under "token" followed by the user id, one entry per account.
                SharedUtil.putString(getActivity(), "token"+ UserHelp.getInstance().getUserId(), s);
                connectRongIM(s);
                // 取消监听
                if (netWorkStateReceiver != null) {
                    unregisterReceiver(netWorkStateReceiver);
                    // Cleared so that a later failure creates and registers a new receiver.
                    netWorkStateReceiver = null;
                }
            }
        });
    }

    private void initViews() {
        mSlidingPanelLayout = (MSlidingPaneLayout) findViewById(R.id.main);
        main_menu = (FrameLayout) findViewById(R.id.main_menu);
        main_container = (FrameLayout) findViewById(R.id.main_container);

        mFragmentTransaction = mFragmentManager.beginTransaction();
        ContainerFragment containerFrag = new ContainerFragment();
        MenuFragment menuFrag = new MenuFragment();
        mFragmentTransaction.add(R.id.main_menu, menuFrag, "menu");
        mFragmentTransaction.add(R.id.main_container, containerFrag, "container");
        mFragmentTransaction.commit();
        // MSlideMove gets the menu frame so pane slides can act on it.
        mSlidingPanelLayout.setPanelSlideListener(new MSlideMove(main_menu));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the pane open, back only closes it and consumes the event, so onBackPressed and its
        // exit timer are not reached.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingPanelLayout.isOpen()) {
            mSlidingPanelLayout.closePane();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        // Example: presses at 0 ms and 1500 ms exit; if the second press comes at 2500 ms it only
        // shows the hint again and restarts the two-second window from there.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 在主进程中连接融云 IM
     */
    private void connectRongIM(String token) {
        // Connects only when the running process name equals the package name, so any other
        // process of the app skips the connection.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 有效连接成功，则回调此方法。
                 * 返回当前连接用户的 id，即登录时传入的 userId。
                 */
                @Override
                public void onSuccess(String userId) {
                    // Once connected, the current user's info and the shared send-message listener
                    // are set on the RongIM instance.
                    RongIM.getInstance().setCurrentUserInfo(UserHelp.getInstance().getRongIMUser());
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().setSendMessageListener(RongIMSendMessageListener.getInstance());
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("IM", errorCode.getValue() + "," + errorCode.getMessage());
                }

                @Override
                public void onTokenIncorrect() {
                    // Token 错误或者过期，重新获取
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new token request repeats the cycle: success connects again,
                            // failure waits for the network to change.
                            getIMKitToken(false);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so the static list no longer refers to this
        // destroyed activity.
        NetWorkStateReceiver.mListeners.remove(this);
    }

    @Override
    public void onNetChange() {
        Log.i("1111", "onNetChange: ");
        // 有网络时重新获取 token
        if (NetUtil.getNetworkState(this) != 0) {
            getIMKitToken(true);
        }
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    public void onEvent(HideInpuEvent hideInpuEvent) {
    }

}
