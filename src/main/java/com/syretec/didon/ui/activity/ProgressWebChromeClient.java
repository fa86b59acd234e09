package com.syretec.didon.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The web screen's page progress: the bar fills as the page loads and goes when it is done. */
class ProgressWebChromeClient extends WebChromeClient {

	private final WebViewActivity activity;

	ProgressWebChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.pageProgressBar.setProgress(newProgress);
		activity.pageProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
