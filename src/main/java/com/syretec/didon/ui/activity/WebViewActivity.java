/*
 * Shows a web page in a WebView. The title and a relative url come from intent extras, and the url
 * is resolved with App.serverUrl before loading. When no network is available the page is read
 * from cache first, and the Back key walks back through the page history before leaving the
 * screen.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.ui.custom.TitleBar;
import com.syretec.didon.util.DeviceUtil;

/**
 * 查看网页
 *
 */
public class WebViewActivity extends BaseActivity {

	private TitleBar titleBar;
	private WebView webView;
	ProgressBar pageProgressBar;
	private ProgressBar loadProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and the title layout
        // is applied right after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_web_view);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title);
        loadProgressBar = (ProgressBar) findViewById(R.id.progress_layout_common);
        pageProgressBar = (ProgressBar) findViewById(R.id.barProgressH);
        titleBar = (TitleBar) findViewById(R.id.custom_mTitle);
		String title = getIntent().getStringExtra("title");
		titleBar.setTitle(title);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // 没有网络时使用缓存
        if (!DeviceUtil.isNetworkAvailable(this)) {
        	// The cache-first mode is set only when offline; otherwise the WebView keeps its
        	// default cache mode.
        	webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The progress client gets this activity, which holds pageProgressBar.
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(App.serverUrl(url));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed only while there is history; on the first page it falls through and
    	// closes the screen.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
    		webView.goBack();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

}
