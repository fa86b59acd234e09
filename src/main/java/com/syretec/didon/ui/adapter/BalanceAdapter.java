/*
 * Binds each BalanceResp.BalanceLog to the shared item_account_log row, filling the title, amount
 * and time views from the log's fields; inflation and row reuse are left to RowAdapter.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.model.BalanceResp;

import java.util.List;

/** The account's balance history: what, how much, when. */
public class BalanceAdapter extends RowAdapter<BalanceResp.BalanceLog> {

	/**
	 * A null list starts the adapter empty; rows can be given later with setData or addData.
	 */
	public BalanceAdapter(Context context, List<BalanceResp.BalanceLog> logs) {
		super(context, logs, R.layout.item_account_log);
	}

	@Override
	void bind(View view, BalanceResp.BalanceLog log) {
		((TextView) view.findViewById(R.id.account_log_title)).setText(log.title);
		((TextView) view.findViewById(R.id.account_log_amount)).setText(log.amount);
		((TextView) view.findViewById(R.id.account_log_time)).setText(log.createTime);
	}
}
