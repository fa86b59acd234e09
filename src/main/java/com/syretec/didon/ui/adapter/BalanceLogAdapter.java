/*
 * Binds each BalanceOrderLog to the same item_account_log row the balance history uses, setting
 * title, amount and time; RowAdapter inflates and recycles the rows.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.model.BalanceOrderLog;

import java.util.List;

/** Movements of frozen money: what, how much, when. */
public class BalanceLogAdapter extends RowAdapter<BalanceOrderLog> {

	/**
	 * Shares the row layout with BalanceAdapter, so both lists look alike.
	 */
	public BalanceLogAdapter(Context context, List<BalanceOrderLog> logs) {
		super(context, logs, R.layout.item_account_log);
	}

	@Override
	void bind(View view, BalanceOrderLog log) {
		((TextView) view.findViewById(R.id.account_log_title)).setText(log.title);
		((TextView) view.findViewById(R.id.account_log_amount)).setText(log.amount);
		((TextView) view.findViewById(R.id.account_log_time)).setText(log.createTime);
	}
}
