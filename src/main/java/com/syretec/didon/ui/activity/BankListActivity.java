/*
 * Bank picker that loads banks through ApiClient.getBankList and shows a loading state over the
 * list. The tapped BeanBank goes back to the caller as the "data" extra with RESULT_OK, and
 * BankSettingsActivity reads it for request code 1.
 */
package com.syretec.didon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.BeanBank;
import com.syretec.didon.ui.adapter.BankAdapter;
import com.widget.loading.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BankListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private LoadingHelper loadingHelper;
	private List<BeanBank> bankList = new ArrayList<BeanBank>();
	private BankAdapter bankAdapter;

	/**
	 * Null or empty input shows the empty state and leaves the list untouched; otherwise banks are
	 * appended to the list the adapter shares, then the adapter is told to redraw.
	 */
	void addBanks(List<BeanBank> banks) {
		if (banks == null || banks.size() == 0) {
			loadingHelper.showEmpty();
			return;
		}
		bankList.addAll(banks);
		bankAdapter.notifyDataSetChanged();
	}

	private void loadBanks() {
		ApiClient.getBankList(new BankListLoadCallback(this), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);

		listView = (PullToRefreshListView) findViewById(R.id.bank_list_list);
		// Pull-to-refresh is off, so the list loads only once, from onCreate.
		listView.setMode(Mode.DISABLED);
		loadingHelper = new LoadingHelper(this, listView.getRefreshableView());
		loadingHelper.showLoading();

		bankAdapter = new BankAdapter(this, bankList);
		listView.setAdapter(bankAdapter);
		listView.setOnItemClickListener(this);

		loadBanks();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The pull-to-refresh list counts a header row, so position 1 maps to bankList index 0.
		intent.putExtra("data", bankList.get(position - 1));
		setResult(RESULT_OK, intent);
		finish();
	}

}
