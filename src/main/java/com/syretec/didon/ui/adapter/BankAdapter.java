/*
 * Shows each BeanBank as one item_account_bank row holding only the bank's name.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.model.BeanBank;

import java.util.List;

/** The banks to pick from, by name. */
public class BankAdapter extends RowAdapter<BeanBank> {

	public BankAdapter(Context context, List<BeanBank> banks) {
		super(context, banks, R.layout.item_account_bank);
	}

	/**
	 * Only getName() is shown; a picked bank is read back through the list's item, not from this
	 * text.
	 */
	@Override
	void bind(View view, BeanBank bank) {
		((TextView) view.findViewById(R.id.account_bank_name)).setText(bank.getName());
	}
}
