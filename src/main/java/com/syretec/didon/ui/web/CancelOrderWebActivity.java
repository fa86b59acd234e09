/*
 * Shows a web page whose address comes from the intent's "url" extra and exposes a goBack method
 * to the page's script under the name "app". Each goBack call starts a thread whose only work is
 * to post a task to the UI thread. There the web view steps back in its history if it can.
 * Otherwise the static isRefresh flags of four order fragments are set and the activity finishes.
 * The web view field is filled by the generated binder in onCreate and released in onDestroy.
 */
package com.syretec.didon.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.order.MyOrderAllTabFragment;
import com.syretec.didon.ui.order.MyOrderTabFragment;
import com.syretec.didon.ui.order.OrderInfoFragment;
import com.syretec.didon.ui.order.OrderInfoStatusFragment;

public class CancelOrderWebActivity extends BaseActivity{
	public static String URL = "url";
	MWebView mWebview;

	private String result = null;
	Context mContext = null;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView(0);
		setContentView(R.layout.activity_web);
		// bind has to follow setContentView because the binder finds the web view in the inflated
		// layout, and mWebview stays null until this call.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
        mWebview.onDestroy();
		ButterKnife.unbind(this);
	}

	//js 请求返回：网页能后退则后退，否则通知刷新列表并关闭页面
    private void backUIThread() {

        new Thread() {
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Script-interface calls arrive off the UI thread, so the web view is only
                        // read and moved here, inside the posted runnable.
                        if(mWebview.getWebview().canGoBack()) {
	                            mWebview.getWebview().goBack();
                        } else {
                        	//通知刷新列表
                        	MyOrderAllTabFragment.isRefresh=true;
                        	MyOrderTabFragment.isRefresh=true;
                        	OrderInfoStatusFragment.isRefresh=true;
                        	OrderInfoFragment.isRefresh=true;
                        	mActivity.finish();
                        }
                    }
                });
            }
        }.start();
    }
    
    private class WebJavaScriptInterface {

        @JavascriptInterface
        public void goBack(String obj) {
        	backUIThread();
        }
    }
    
}
