/*
 * Connects ReceiveAddressFragment's four view fields to views found by id in the inflated layout,
 * and routes clicks on the add-address button to the fragment's onClick. bind must run before the
 * fields are used, and unbind nulls them all.
 */
package com.syretec.didon.ui.ms;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class ReceiveAddressFragment$$ViewBinder<T extends com.syretec.didon.ui.ms.ReceiveAddressFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.btn_add_address, "field 'mBtnAddAddress' and method 'onClick'");
		target.mBtnAddAddress = finder.castView(view, R.id.btn_add_address, "field 'mBtnAddAddress'");
		// The debouncing listener drops clicks that arrive in quick succession, so one tap opens
		// one create screen.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick();
			}
		});
		view = finder.findRequiredView(source, R.id.layout_noData, "field 'layout_noData'");
		target.layout_noData = finder.castView(view, R.id.layout_noData, "field 'layout_noData'");
		view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
		target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
	}

	/**
	 * Nulling the fields lets the fragment's load callback detect a destroyed view.
	 */
	@Override
	public void unbind(T target) {
		target.mListView = null;
		target.mBtnAddAddress = null;
		target.layout_noData = null;
		target.tvDesc = null;
	}
}
