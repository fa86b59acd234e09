package com.syretec.didon.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syretec.didon.app.App;

/**
 * The app's web view: JavaScript and DOM storage on, links open inside the view, and addresses of
 * the app's servers are mapped to the configured server (App.serverUrl) before they load.
 */
public class MWebView extends WebView {

    public MWebView(Context context) {
        super(context);
        init();
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages the user opens stay in this view instead of going to a browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(App.serverUrl(url));
    }

    /**
     * The web view the screens configure (settings, JavaScript bridges, history); this view.
     */
    public WebView getWebview() {
        return this;
    }

    /**
     * Call from the screen's onDestroy: stops loading, leaves the layout and frees the page.
     */
    public void onDestroy() {
        stopLoading();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
