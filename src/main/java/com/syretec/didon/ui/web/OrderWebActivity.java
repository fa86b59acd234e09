/*
 * Hosts the web page named by the "url" extra and exposes two script calls under the name "app".
 * getCurrentUser wraps the current user in a success result, turns it into JSON and answers by
 * running window.na.callback with that JSON and the caller's uuid. goBack returns to the main
 * screen from a pay page, or steps back in history, or else marks six order fragments for refresh
 * and finishes. Script calls write the result and mJsUUID fields, and both outgoing paths hop onto
 * the UI thread before they touch the web view.
 */
package com.syretec.didon.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.WebResultData;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.MyOrderAllTabFragment;
import com.syretec.didon.ui.order.MyOrderEvaluateTabFragment;
import com.syretec.didon.ui.order.MyOrderServiceTabFragment;
import com.syretec.didon.ui.order.MyOrderTabFragment;
import com.syretec.didon.ui.order.OrderInfoFragment;
import com.syretec.didon.ui.order.OrderInfoStatusFragment;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.UserHelp;

public class OrderWebActivity extends BaseActivity{
	public static String URL = "url";
	MWebView mWebview;
	private String mJsUUID;
	private String result;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView(0);
		setContentView(R.layout.activity_web);
		ButterKnife.bind(this);
		mActivity = this;
		String url = getIntent().getStringExtra("url");
		mWebview.loadUrl(url);
		configWebView();
	}

	@SuppressLint("JavascriptInterface")
	public void configWebView(){
		mWebview.getWebview().addJavascriptInterface(new WebJavaScriptInterface(), "app");
	}

	private class WebJavaScriptInterface {
		@JavascriptInterface
		public void getCurrentUser(Object o,String uuid) {
			mJsUUID = uuid;
			MobileUserInfo user = UserHelp.getInstance().getUserInfo();
			WebResultData userBeasn = new WebResultData("成功", true, user);
			result = JsonUtil.toJson(userBeasn);
			buidUIThread();
		}

		@JavascriptInterface
		public void goBack(String obj) {
			backUIThread();
		}
	}

	//后台向js层返回信息
	private void buidUIThread() {
		// The fields are copied into finals on the calling thread, so the posted runnable sends
		// this request's values even if a later call overwrites the fields before it runs.
		final String result = this.result;
		final String mJsUUID = this.mJsUUID;
		new Thread() {
			public void run() {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The uuid that the page passed to getCurrentUser is echoed back as the
						// second argument of the callback, next to the JSON result.
						mWebview.loadUrl("javascript:window.na.callback('" + result + "','" + mJsUUID + "')");
					}
				});
			}
		}.start();
	}

	//js 请求返回：支付页回到首页，网页能后退则后退，否则通知刷新列表并关闭页面
	private void backUIThread() {
		new Thread() {
			public void run() {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A current URL containing "pay-info" starts MainActivity instead of going
						// back, and this path does not finish the activity.
						if(mWebview.getWebview().getUrl().contains("pay-info")){
							startActivity(MainActivity.class);
						}else {
							if(mWebview.getWebview().canGoBack()) {
								mWebview.getWebview().goBack();
							} else {
								//通知刷新列表
								MyOrderAllTabFragment.isRefresh=true;
								MyOrderTabFragment.isRefresh=true;
								OrderInfoStatusFragment.isRefresh=true;
								OrderInfoFragment.isRefresh=true;
								MyOrderServiceTabFragment.isRefresh=true;
								MyOrderEvaluateTabFragment.isRefresh=true;
								mActivity.finish();
							}
						}

					}
				});
			}
		}.start();
	}

}
