/*
 * Opens a titled screen that loads the service agreement page into a web view.
 */
package com.syretec.didon.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.web.MWebView;

public class ServiceAgreementWebActivity extends BaseActivity {

    private Activity mActivity;
    public static String URL = "url";
    MWebView mWebview;
    private String result = null;
    Context mContext = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_title);
        // bind has to run before loadUrl, because it is what sets mWebview.
        ButterKnife.bind(this);
        mActivity = this;
        setTitle("服务协议");
        mWebview.loadUrl("http://203.0.113.10:21000/app/about/proxy.htm");
    }
}
