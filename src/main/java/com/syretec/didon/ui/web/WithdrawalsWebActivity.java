/*
 * Shows the page named by the url extra in an MWebView under its own action bar. The title extra
 * goes into the bar's text view, and the back view closes the activity.
 */
package com.syretec.didon.ui.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;

public class WithdrawalsWebActivity extends BaseActivity {
    MWebView mWebview;
    TextView title;
    private Activity mActivity;
    public static String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView(0);
        setContentView(R.layout.activity_web_pabank);
        setFinishLog(R.drawable.db_fh);
        setTitle("");
        // Must follow setContentView, because binding throws if the required views are not found.
        ButterKnife.bind(this);// 初始化注解
        mActivity = this;
        String webUrl = getIntent().getStringExtra("url");
        title.setText(getIntent().getStringExtra("title"));
        mWebview.loadUrl(webUrl);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.actionBarBack :
                finish();
                break;

        }
    }
}
