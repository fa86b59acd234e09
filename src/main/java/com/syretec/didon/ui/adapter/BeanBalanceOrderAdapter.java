/*
 * Lists withdrawals in the item_account_log row, choosing the title from the order's state and
 * showing its amount and creation time.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.model.BeanBalanceOrder;

import java.util.List;

/** Withdrawals: their state (0 in review, else done), amount and time. */
public class BeanBalanceOrderAdapter extends RowAdapter<BeanBalanceOrder> {

	public BeanBalanceOrderAdapter(Context context, List<BeanBalanceOrder> orders) {
		super(context, orders, R.layout.item_account_log);
	}

	/**
	 * State 0 gives the title "提现审核中"; every other value, such as 1, gives "提现".
	 */
	@Override
	void bind(View view, BeanBalanceOrder order) {
		((TextView) view.findViewById(R.id.account_log_title)).setText(order.state == 0 ? "提现审核中" : "提现");
		((TextView) view.findViewById(R.id.account_log_amount)).setText(order.amount);
		((TextView) view.findViewById(R.id.account_log_time)).setText(order.createTime);
	}
}
