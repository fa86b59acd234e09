/*
 * Connects the edit-service fragment to its layout. bind looks up 17 views by ID and stores each
 * in the field of the same name on the target. Five of them (category name, tips, city, OK button
 * and unit) also get a click listener that forwards to the fragment's single onClick, which
 * switches on the view ID. unbind sets the same 17 fields back to null; the fragment calls it from
 * onDestroyView through ButterKnife.unbind.
 */
package com.syretec.didon.ui.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

/**
 * The type bound allows the binder to also serve subclasses of EditServiceFragment, since it only
 * touches their inherited fields.
 */
public class EditServiceFragment$$ViewBinder<T extends EditServiceFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, because each view is stored in its field right
		// away.
		View view;
		// findRequiredView fails with an exception that names the quoted description if the ID is
		// absent from source. So a layout without any of these IDs fails here, not later when the
		// fields are used.
		view = finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'");
		target.serviceName = finder.castView(view, R.id.serviceName, "field 'serviceName'");
		view = finder.findRequiredView(source, R.id.serviceConent, "field 'serviceConent'");
		target.serviceConent = finder.castView(view, R.id.serviceConent, "field 'serviceConent'");
		view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
		target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
		view = finder.findRequiredView(source, R.id.servicePrice, "field 'servicePrice'");
		target.servicePrice = finder.castView(view, R.id.servicePrice, "field 'servicePrice'");
		view = finder.findRequiredView(source, R.id.isMobile, "field 'isMobile'");
		target.isMobile = finder.castView(view, R.id.isMobile, "field 'isMobile'");
		view = finder.findRequiredView(source, R.id.isPrice, "field 'isPrice'");
		target.isPrice = finder.castView(view, R.id.isPrice, "field 'isPrice'");
		view = finder.findRequiredView(source, R.id.reviewReason, "field 'reviewReason'");
		target.reviewReason = finder.castView(view, R.id.reviewReason, "field 'reviewReason'");
		// The description also names onClick, so a failed lookup reports both the field and the
		// listener that depends on it.
		view = finder.findRequiredView(source, R.id.serviceCategoryName, "field 'serviceCategoryName' and method 'onClick'");
		target.serviceCategoryName = finder.castView(view, R.id.serviceCategoryName, "field 'serviceCategoryName'");
		// ButterKnife's DebouncingOnClickListener suppresses quick repeated taps, so a double tap
		// normally reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tvTips, "field 'tvTips' and method 'onClick'");
		target.tvTips = finder.castView(view, R.id.tvTips, "field 'tvTips'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.serviceCity, "field 'serviceCity' and method 'onClick'");
		target.serviceCity = finder.castView(view, R.id.serviceCity, "field 'serviceCity'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.serviceConentNumber, "field 'serviceConentNumber'");
		target.serviceConentNumber = finder.castView(view, R.id.serviceConentNumber, "field 'serviceConentNumber'");
		view = finder.findRequiredView(source, R.id.serviceNameNumber, "field 'serviceNameNumber'");
		target.serviceNameNumber = finder.castView(view, R.id.serviceNameNumber, "field 'serviceNameNumber'");
		view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
		target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tvVedioNumber, "field 'tvVedioNumber'");
		target.tvVedioNumber = finder.castView(view, R.id.tvVedioNumber, "field 'tvVedioNumber'");
		view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
		target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
		view = finder.findRequiredView(source, R.id.vedioGridView, "field 'vedioGridView'");
		target.vedioGridView = finder.castView(view, R.id.vedioGridView, "field 'vedioGridView'");
		view = finder.findRequiredView(source, R.id.serviceUnit, "field 'serviceUnit' and method 'onClick'");
		target.serviceUnit = finder.castView(view, R.id.serviceUnit, "field 'serviceUnit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Only the fields are cleared; the click listeners set in bind stay on their views.
	 */
	@Override
	public void unbind(T target) {
		target.serviceName = null;
		target.serviceConent = null;
		target.gridView = null;
		target.servicePrice = null;
		target.isMobile = null;
		target.isPrice = null;
		target.reviewReason = null;
		target.serviceCategoryName = null;
		target.tvTips = null;
		target.serviceCity = null;
		target.serviceConentNumber = null;
		target.serviceNameNumber = null;
		target.btnOk = null;
		target.tvVedioNumber = null;
		target.tvPhoneNumber = null;
		target.vedioGridView = null;
		target.serviceUnit = null;
	}
}
