/*
 * Shows the account's withdrawal records in a pull-to-refresh list. The adapter is built over
 * balanceOrders, so changes to that list show up through the adapter, and pulling from the end
 * calls LogsRefreshListener with this activity. pageIndex starts at 0.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syretec.didon.R;
import com.syretec.didon.model.BeanBalanceOrder;
import com.syretec.didon.ui.adapter.BeanBalanceOrderAdapter;
import com.listload.helper.ListLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户提现记录
 *
 */
public class WithdrawalsLogsActivity extends BaseActivity {

	/**
	 * 提现日志列表
	 */
	PullToRefreshListView logListView;

	/**
	 * 提现列表数据
	 */
	List<BeanBalanceOrder> balanceOrders = new ArrayList<BeanBalanceOrder>();
	/**
	 * The adapter holds the same balanceOrders list object passed to it in initListView.
	 */
	BeanBalanceOrderAdapter logAdapter;

	private ListLoadHelper refreshHelper;

	int pageIndex = 0;


	final void initDefaults() {
	}

	/**
	 * 初始化提现列表
	 */
    private void initListView() {
        logListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        // The helper wraps the inner ListView returned by getRefreshableView, not the
        // pull-to-refresh wrapper.
        refreshHelper = new ListLoadHelper( this, logListView.getRefreshableView());
        refreshHelper.setup();
        logAdapter = new BeanBalanceOrderAdapter(this, balanceOrders);
        logListView.setAdapter(logAdapter);
        // Only pulling up from the bottom triggers a refresh; pulling down from the top does
        // nothing.
        logListView.setMode(Mode.PULL_FROM_END);
        logListView.setOnRefreshListener(new LogsRefreshListener(this));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals_logs);
		
		// 初始化列表
		initListView();
		initDefaults();
	}
	
}
