/*
 * Shows the account balance and a paged balance log. The balance text is first filled from the
 * balance_amount preference and then refreshed through ApiClient.getBalance. updateBalance writes
 * a fresh result to both the text and that preference. The log loads ten entries per request into
 * a pull-to-refresh list, and page tracks how many pages have been fetched. A recharge result
 * (request 1000), or a pending reload seen in onResume, refetches the balance and restarts the log
 * at page 0, while a balance-changed receiver stays registered from onCreate to onDestroy.
 */
package com.syretec.didon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syretec.didon.R;
import com.syretec.didon.constant.BroadcastActions;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.PrefsUtil;
import com.syretec.didon.util.ToastUtil;
import com.syretec.didon.model.BalanceRes;
import com.syretec.didon.model.BalanceResp;
import com.syretec.didon.model.User;
import com.syretec.didon.ui.adapter.BalanceAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener{
    private TextView balanceText;
    private TextView rechargeButton;

    PullToRefreshListView listView;
    private List<BalanceResp.BalanceLog> balanceLogs = new ArrayList<BalanceResp.BalanceLog>();
    BalanceAdapter adapter;
	ProgressBar progressBar;
	ImageView headerImage;

    /**
     * Next log page to request, counted from 0. loadBalanceHistory sends it as it is, and
     * addMoreBalanceHistory advances it after each reply. For example, after the first load it is
     * 1, so the next pull-up asks for page 1 with size 10.
     */
    int page = 0;

    /**
     * resumed is true only between onResume and onPause. pendingReload, when true at onResume,
     * causes one balance and history reload.
     */
    boolean resumed = false;
    boolean pendingReload = false;

    BroadcastReceiver balanceReceiver = new BalanceReceiver(this);

    /**
     * 刷新余额，包括TextView text 以及缓存
     * @param refresh
     */
    void updateBalance(BalanceRes refresh) {
        showBalance(refresh);
        // Caching the amount lets refreshBalance show it straight away on the next visit, before
        // the network reply arrives.
        PrefsUtil.putString("balance_amount", refresh.amount);
    }

    /**
     * 加载更多余额
     * @param logs
     */
    void addMoreBalanceHistory(List<BalanceResp.BalanceLog> logs) {
        Log.e("MyAccountActivity", "addMoreBalanceHistory, temp=" + logs);
        // A null or empty result only adds the no-more toast. It still reaches the adapter below
        // and still advances page.
        if (logs == null || logs.size() == 0) {
            ToastUtil.show(R.string.error_no_more);
        }
        // Taken only when initViews has not set up the adapter. The new adapter starts with no
        // data.
        if (adapter == null) {
            adapter = new BalanceAdapter(getApplicationContext(), null);
            listView.setAdapter(adapter);
        }

		// Page 0 replaces the rows, as on the first load or after reloadHistory. Any later page is
		// appended.
		if (page == 0) {
			adapter.setData(logs, true);
		} else {
			adapter.addData(logs, true);
		}
        page++;
    }

    private void showBalance(BalanceRes resp) {
        // Besides the text, the amount and ffamount are written to the User singleton, so it holds
        // the same values as the screen.
        balanceText.setText(String.format(getString(R.string.balance), resp.amount));
        User.getInstance().balance = resp.amount;
        User.getInstance().ffamount = resp.ffamount;
    }

    final void loadBalanceHistory() {
        // Asks for page number page, ten entries per page, in descending order.
        // BalanceHistoryCallback gets the reply.
        ApiClient.getBalanceLogs(null, null, "desc", null, null, page, 10,
                new BalanceHistoryCallback(this, context), this);
    }

    private void loadAccountInfo() {
        ApiClient.getAccountInfo(new AccountInfoCallback(this), this);
    }

    private void initViews() {
        findViewById(R.id.title_right_button).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        headerImage = (ImageView) findViewById(R.id.head_image);
        rechargeButton = (TextView) findViewById(R.id.buttonRecharge);
        balanceText = (TextView) findViewById(R.id.balance_text);
        rechargeButton.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new BalanceAdapter(getApplicationContext(), balanceLogs);
        listView.setAdapter(adapter);
        // Mode.BOTH turns on both pull-down and pull-up, and the listener set below receives both
        // gestures.
        listView.setMode(Mode.BOTH);
        DeviceUtil.setupRefreshView(listView);

        listView.setOnRefreshListener(new BalanceRefreshListener2(this));

        adapter.registerDataSetObserver(new BalanceAdapterObserver(this));
    }

    final void refreshBalance() {
        String cachedBalance = PrefsUtil.getString("balance_amount", null);
        // A missing or empty cache leaves the text unchanged until the network reply comes back.
        if (! TextUtils.isEmpty(cachedBalance)) {
            balanceText.setText(String.format(getString(R.string.balance), cachedBalance));
            User.getInstance().balance = cachedBalance;
        }
        ApiClient.getBalance(new BalanceInfoCallback(this, context), this);
    }

    private void registerBalanceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_BALANCE_CHANGED);
        registerReceiver(balanceReceiver, filter);
    }

    private void unregisterBalanceReceiver() {
        unregisterReceiver(balanceReceiver);
    }

    final void reloadHistory() {
        // Resetting page first makes the next reply go through setData, so it replaces the rows
        // instead of appending to them.
        page = 0;
        loadBalanceHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the recharge screen that is not cancelled refreshes the balance and
        // restarts the history at page 0. That screen is started with request 1000 in onClick.
        if (resultCode != RESULT_CANCELED) {
            switch(requestCode) {
                case 1000:
                    refreshBalance();
                    reloadHistory();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.title_right_button:
                startActivity(new Intent(this, FrozenCapitalActivity.class));
                break;
            case R.id.withdraw_text:
                startActivity(new Intent(this, WithdrawDepositActivity.class));
                break;
            case R.id.buttonRecharge:
                startActivityForResult(new Intent(this, RechargeActivity.class), 1000);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        initViews();

        loadAccountInfo();
        refreshBalance();
        loadBalanceHistory();
        // Paired with unregisterBalanceReceiver in onDestroy. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so both calls must stay in these lifecycle
        // methods.
        registerBalanceReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBalanceReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (pendingReload) {
            refreshBalance();
            reloadHistory();
            // Clearing the flag after the reload means one pending request causes exactly one
            // reload.
            pendingReload = false;
        }
    }
}
