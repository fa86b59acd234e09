/*
 * Shows a paged list of balance log entries, filtered by the "type" extra. A type of 1 retitles
 * the screen as a withdrawal list. requestLogs asks for 10 entries per page, starting at the
 * current page. onLogsLoaded replaces the rows for page 0, appends them for later pages, then
 * advances page and toggles the empty image. reload resets page to 0 before requesting, and the
 * list can be pulled from both ends.
 */
package com.syretec.didon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syretec.didon.R;
import com.syretec.didon.model.BalanceOrderLog;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.ui.adapter.BalanceLogAdapter;
import com.syretec.didon.ui.custom.TitleBar;
import com.syretec.didon.util.CommonUtil;
import com.syretec.didon.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FrozenCapitalActivity extends BaseActivity {
	private int type;
	ProgressBar progressBar;
	PullToRefreshListView listView;
	private ImageView emptyView;
	private BalanceLogAdapter adapter;
	private List<BalanceOrderLog> items = new ArrayList<BalanceOrderLog>();
	int page = 0;
	
	/**
	 * Convenience launcher that passes the type as the only extra.
	 */
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, FrozenCapitalActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	/**
	 * A null or empty result still shows the "no more" toast and still advances page.
	 */
	void onLogsLoaded(List<BalanceOrderLog> logs) {
		if (logs == null || logs.size() == 0) {
			ToastUtil.showToastRes(R.string.toast_no_more);
		}
		
		// This branch runs only if no adapter exists yet; onCreate already sets one.
		if (adapter == null) {
			adapter = new BalanceLogAdapter(getApplicationContext(), null);
			listView.setAdapter(adapter);
		}
		
		// Page 0 replaces all rows so a reload drops old entries, while later pages are appended.
		if (page == 0) {
			adapter.setData(logs, true);
		} else {
			adapter.addData(logs, true);
		}
		
		page++;
		
		// The empty view is shown while the list has no rows and hidden once it has rows.
		if (adapter.getCount() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	final void reload() {
		page = 0;
		requestLogs();
	}
	
	final void requestLogs() {
		// Type 0 uses an offset of 0 and every other type uses -10000. The value is passed on
		// unchanged.
		int startOffset = (type == 0 ? 0 : -10000);
		
		ApiClient.getBalanceLogs(page, 10, -4, type, startOffset, new BalanceLogCallback(this, context), this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frozen_capital);
		
		type = getIntent().getIntExtra("type", 0);
		
		if (type == 1) {
			((TitleBar) findViewById(R.id.view_title_bar)).setTitle("提现列表");
		}
		
		progressBar = (ProgressBar) findViewById(R.id.list_progressBar);
		emptyView = (ImageView) findViewById(R.id.empty_image_view);
		listView = (PullToRefreshListView) findViewById(R.id.frozen_capital_listView);
		listView.setBackgroundColor(Color.TRANSPARENT);
		CommonUtil.setupRefreshView(listView);
		adapter = new BalanceLogAdapter(getApplicationContext(), items);
		listView.setAdapter(adapter);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new BalanceRefreshListener(this));
		
		requestLogs();
	}
}
