/*
 * Shows a web page in an MWebView and exposes a JavaScript bridge named app, through which the
 * page asks for the signed-in user or the nearby service user from the intent, and starts dialing,
 * chat, the profile view, sharing and Alipay or WeChat payments. Bridge calls store the page's
 * uuid in mJsUUID and a JSON reply in result. buildUiThread then snapshots both and calls
 * window.na.callback on the UI thread. Alipay outcomes arrive on mHandler and WeChat outcomes
 * arrive as a local JB.WXPay broadcast; on success both paths call updateOrder and then send their
 * reply through that same callback. Back navigation, from the key or from the page, steps back in
 * web history, jumps to MainActivity from a pay-info page, or finishes.
 */
package com.syretec.didon.ui.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.WebResultData;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.http.api.ApiPay;
import com.syretec.didon.pay.AliPayHandler;
import com.syretec.didon.pay.PayResult;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.chat.RongIMUtils;
import com.syretec.didon.ui.collect.CollectProjectFragment;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.util.AndroidBug5497Workaround;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewShare;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class WebActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and set to null by unbind in onDestroy; the runnable
     * posted by buildUiThread checks it for null because it may run after that.
     */
    MWebView mWebview;
    /**
     * uuid of the most recent bridge call that set it. Each reply goes out with the value held
     * when buildUiThread runs, so payment replies carry the uuid stored by aliPayJS or wxPayJS.
     */
    private String mJsUUID;
    /**
     * Service user from the nearbyUser extra, or null; callUp, message, viewUser and share return
     * at once when it is null.
     */
    NearbyUser nearbyUser = null;
    private Activity mActivity;
    /**
     * JSON text of the next reply; bridge threads, mHandler and broadcastReceiver write it, and
     * buildUiThread reads it.
     */
    private String result = null;
    Context mContext = null;
    IWXAPI WxApi = null;
    /**
     * Order from the last pay bridge call; its order id is sent to updateOrder when a payment
     * succeeds.
     */
    PayOrder payOrder = null;
    public static String URL = "url";
    /**
     * Raw url extra; the title-bar share dialog also uses it as the link.
     */
    String webUrl;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView(R.layout.title_view);
        setContentView(R.layout.activity_web);
        AndroidBug5497Workaround.assistActivity(this);
        // Must follow setContentView so that the mwebView view exists; mWebview stays null until
        // this line.
        ButterKnife.bind(this);// 初始化注解
        mActivity = this;
        mContext = getApplicationContext();
        webUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The share button appears only when the caller passes shareable as true.
        boolean shareable = getIntent().getBooleanExtra("shareable", false);
        if(title!=null){
            setTitle(title);
        }else{
            setTitle("近帮");
        }
        nearbyUser = (NearbyUser) getIntent().getSerializableExtra("nearbyUser");
        if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
            mWebview.loadUrl(webUrl);
        } else {
            mWebview.loadUrl("http://" + webUrl);
        }
        if (shareable) {
            initRightBtn();
        }

        configWebView();
        initWx();

    }
    MActionDialog dialog;
    MActionDialog shareDialog;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Built once, on the first tap, from the title, webUrl and the signed-in user's
            // portrait; later taps show the same dialog, so its content is fixed at first use.
            if (dialog == null) {
                dialog = new MActionDialog(getActivity());
                MobileUserInfo mobileUserInfo = UserHelp.getInstance().getUserInfo();
                String url = webUrl;
                ViewShare shareView = new ViewShare(getActivity(), dialog);
                shareView.setIWXAPI(WxApi).setShareInfo(title,
                        "近帮,拉近您与世界的距离", url, mobileUserInfo.getPortrait() + "?imageView2/1/w/100/h/100");
                dialog.setView(shareView);
            }
            dialog.show();
        }
    };
    private void initRightBtn() {
        ImageView rightBtn = (ImageView) contentLayout.findViewById(R.id.actionBarRightIv);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.js_resources_icon_db_fx);
        rightBtn.setOnClickListener(listener);
    }

    /**
     * Creates the WeChat API handle that both share dialogs and wxPay use, then registers the app
     * id with it.
     */
    public void initWx() {
        WxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Registers WebJavaScriptInterface under the name app, so that page scripts call
     * window.app.getCurrentUser(...) and the other methods. It also turns on JavaScript, DOM
     * storage and a wide-viewport overview layout.
     */
    public void configWebView() {
        WebView webView = this.mWebview.getWebview();
        webView.addJavascriptInterface(new WebJavaScriptInterface(), "app");
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSavePassword(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
    }



    /**
     * WebView calls these methods on its own background thread rather than the UI thread, so UI
     * work goes through runOnUiThread or buildUiThread.
     */
    private class WebJavaScriptInterface {

        /**
         * Replies with the signed-in user wrapped in a success WebResultData.
         */
        @JavascriptInterface
        public void getCurrentUser(Object jsObject, String uuid) {
            mJsUUID = uuid;
            MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
            WebResultData data = new WebResultData("成功", true, userInfo);
            result = JsonUtil.toJson(data);
            buildUiThread();
        }

        @JavascriptInterface
        public void getUserService(Object jsObject, String uuid) {
            mJsUUID = uuid;
            WebResultData data = new WebResultData("成功", true, nearbyUser);
            result = JsonUtil.toJson(data);
            // Removes every literal backslash-n pair from the JSON, so an escaped newline in a
            // field such as line1\nline2 becomes line1line2 before it reaches the page.
            result = result.replaceAll("\\\\n", "");
            buildUiThread();
        }

        @JavascriptInterface
        public void callUp(String param) {
            if (nearbyUser == null) return; // only a service's page (from the home map) has its user
            Intent phoneIntent = new Intent("android.intent.action.DIAL");
            phoneIntent.setData(Uri.parse("tel:" + nearbyUser.getLoginName()));
            startActivity(phoneIntent);
        }

        @JavascriptInterface
        public void message(String param) {
            if (nearbyUser == null) return; // only a service's page (from the home map) has its user
            RongIMUtils.startPrivateChat(getActivity(), nearbyUser.getUserId(), nearbyUser.getRealName());
        }

        @JavascriptInterface
        public void goBack(String param) {
            backUiThread();
        }

        @JavascriptInterface
        public void aliPayJS(String payOrderJson, String uuid) {
            mJsUUID = uuid;
            payOrder = JsonUtil.getBean(payOrderJson, PayOrder.class);
            AliPayHandler aliPayHandler = new AliPayHandler(mActivity, mHandler, mContext);
            aliPayHandler.aliPay(payOrder);

        }
        @JavascriptInterface
        public void wxPayJS(String payOrderJson, String uuid) {
            mJsUUID = uuid;
            payOrder = JsonUtil.getBean(payOrderJson, PayOrder.class);
            wxPay(payOrder);
        }

        @JavascriptInterface
        public void viewUser(String uuid) {
            if (nearbyUser == null) return; // only a service's page (from the home map) has its user
            mJsUUID = uuid;
            Bundle args = new Bundle();
            args.putString("userId", nearbyUser.getUserId());
            startFragment(FragmentBuilde.UserInfoFragmentId, args);
        }

        @JavascriptInterface
        public void share(String user) {
            if (nearbyUser == null) return; // only a service's page (from the home map) has its user
            runOnUiThread(new Runnable() {
                public void run() {
                    if (shareDialog == null) {
                        shareDialog = new MActionDialog(getActivity());

                        ViewShare shareView = new ViewShare(getActivity(), shareDialog);
                        shareView.setIWXAPI(WxApi).setShareInfo("近距离帮助",
                                "来自" + UserHelp.getInstance().getRealName() + "的分享"
                                , getShareUrl(), nearbyUser.getPortrait() + "?imageView2/1/w/100/h/100");
                        shareDialog.setView(shareView);
                    }
                    shareDialog.show();
                }
            });
        }
    }

    /**
     * Copies result and mJsUUID into locals before going async, so the reply sent is the one
     * current at call time, even if another bridge call overwrites the fields before the runnable
     * runs.
     */
    private void buildUiThread() {
        final String result = this.result;
        final String mJsUUID = this.mJsUUID;
        new Thread() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mWebview != null) {
                            // escape for embedding in a single-quoted JavaScript string
                            String json = result == null ? null
                                    : result.replace("\\", "\\\\").replace("'", "\\'");
                            // Calls window.na.callback(json, uuid) in the page; a null result
                            // reaches it as the string 'null'.
                            mWebview.loadUrl("javascript:window.na.callback('" + json
                                    + "','" + mJsUUID + "')");
                        }
                    }
                });
            }

        }.start();
    }

    /**
     * 后退按扭
     */
    private void backUiThread() {
        // Uses the same rule as onKeyDown, except that with no history it also sets
        // CollectProjectFragment.isRefresh after finishing.
        new Thread() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mWebview.getWebview().canGoBack()) {
                            if (mWebview.getWebview().getUrl().contains("pay-info")) {
                                startActivity(MainActivity.class);
                            } else {
                                mWebview.getWebview().goBack();
                            }
                        } else {
                            mActivity.finish();
                            CollectProjectFragment.isRefresh = true;
                        }
                    }
                });
            }

        }.start();
    }

    /****
     * 返回键重写
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, any url containing pay-info leads to MainActivity instead of stepping
        // back onto the payment page; in both cases the event is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.getWebview().canGoBack()) {
            if (mWebview.getWebview().getUrl().contains("pay-info")) {
                startActivity(MainActivity.class);
            } else {
                mWebview.getWebview().goBack();
            }
            return true;
        }
        // With no history the activity finishes, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before unbind, which sets mWebview to null.
        mWebview.onDestroy();
        ButterKnife.unbind(this);
        try {
            // broadcastReceiver may already have removed itself in onReceive; any exception from
            // this call is only printed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the Alipay outcome and acts only on what == 1, where obj is the raw result string
     * that PayResult parses.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        updateOrder(payOrder.getOrderId(), 3, null);
                        // The success reply goes to the page at once, without waiting for
                        // updateOrder's response.
                        WebResultData data = new WebResultData("支付成功", true, null);
                        result = JsonUtil.toJson(data);
                        buildUiThread();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中，
                        Toast.makeText(WebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 判断resultStatus 为“6001”则代表支付取消，
                        toastShow("支付取消!");
                    } else {
                        // Any other status is reported to the page as a failure. The confirming
                        // and cancelled branches above only toast, so the page gets no reply for
                        // them.
                        WebResultData data = new WebResultData("支付失败", false, null);
                        result = JsonUtil.toJson(data);
                        buildUiThread();
                    }
                }
            }
        }
    };

    /**
     * Receives the WeChat pay outcome as the int extra payResult on action JB.WXPay. Code 0 calls
     * updateOrder and replies success, -1 replies failure, -2 only toasts, and other codes do
     * nothing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int errorCode = intent.getExtras().getInt("payResult");

            switch (errorCode) {
                case 0:
                    updateOrder(payOrder.getOrderId(), 3, null);
                    WebResultData data = new WebResultData("支付成功", true, null);
                    result = JsonUtil.toJson(data);
                    buildUiThread();

                    break;
                case -1:
                    WebResultData dataf = new WebResultData("支付失败", false, null);
                    result = JsonUtil.toJson(dataf);
                    buildUiThread();
                    break;
                case -2:
                    toastShow("取消支付!");

                    break;

            }
            // Removes itself after one broadcast; onResume registers it again, so it listens again
            // once the activity resumes.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);


        }
    };

    /**
     * Asks ApiPay.wxPay to prepare the order, then builds a PayReq from the returned result object
     * and passes it to WxApi.sendReq.
     */
    public void wxPay(final PayOrder order) {
        ApiPay apiPay = new ApiPay();
        apiPay.wxPay(order, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("发起支付失败");
                Log.e("onFail", "返回成功" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                try {
                    // Expects
                    // {"success":true,"result":{appid,partnerid,prepayid,package,noncestr,timestamp,sign}}.
                    // Bad JSON or a missing key throws and lands in the catch, which toasts a
                    // launch failure.
                    boolean result = new JSONObject(responseString).getBoolean("success");
                    if (result) {
                        JSONObject js = new JSONObject(responseString).getJSONObject("result");
                        PayReq req = new PayReq();
                        req.appId = js.getString("appid");
                        req.partnerId = js.getString("partnerid");
                        req.prepayId = js.getString("prepayid");
                        req.packageValue = js.getString("package");
                        req.nonceStr = js.getString("noncestr");
                        req.timeStamp = js.getString("timestamp");
                        req.sign = js.getString("sign");
                        // The order id travels with the request as extData.
                        req.extData = order.getOrderId();
                        WxApi.sendReq(req);
                    } else {
                        toastShow("发起支付失败");
                    }
                    Log.e("onSuccess", "返回成功" + responseString);
                } catch (Exception e) {
                    toastShow("发起支付失败");
                    e.printStackTrace();
                    Log.e("onFail", "返回成功" + responseString);
                }


            }
        });
    }

    @Override
    protected void onResume() {
        // Registers the receiver on every resume.
        IntentFilter filter = new IntentFilter("JB.WXPay");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        super.onResume();
    }

    /**
     * Sends the order status and does not wait for the answer: both callbacks only log the
     * response, and the callers send their page reply straight after.
     */
    public void updateOrder(String orderId, int payStatus, String thridOrderNo) {
        ApiOrder apiOrder = new ApiOrder();
        apiOrder.updateOrder(orderId, payStatus, thridOrderNo, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("更新订单状态", responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {

                Log.e("更新订单状态", responseString);
            }
        });
    }
    /**
     * Needs nearbyUser to be non-null; share, its only caller in this class, returns early
     * otherwise. For userId u1 and login alice it returns
     * ...share.html?userId=u1&invitationCode=alice.
     */
    public String getShareUrl() {
        return "http://share.example:9000/app/share/share.html?userId=" + nearbyUser.getUserId()
                + "&invitationCode=" + nearbyUser.getLoginName();
    }
}
