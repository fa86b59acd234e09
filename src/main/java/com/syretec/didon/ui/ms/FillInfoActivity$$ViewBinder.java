/*
 * Binds the views of a FillInfoActivity to its fields and wires its click handlers. bind looks up
 * each view by id on the given source, casts it into the matching field of the target, and for
 * four ids attaches a click listener that forwards to target.onViewClicked. unbind clears those
 * same seventeen fields. bind must run before the activity reads any of these fields.
 */
package com.syretec.didon.ui.ms;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

/**
 * Type parameter T lets the same binder serve FillInfoActivity and any subclass of it.
 */
public class FillInfoActivity$$ViewBinder<T extends FillInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below is attached to the view found
    // just before it.
    View view;
    // A required lookup fails with this description text if the layout has no view with that id,
    // so a missing id surfaces as an error at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.itemOperatorInfo, "field 'itemOperatorInfo'");
    target.itemOperatorInfo = finder.castView(view, R.id.itemOperatorInfo, "field 'itemOperatorInfo'");
    view = finder.findRequiredView(source, R.id.itemVipInfo, "field 'itemVipInfo'");
    target.itemVipInfo = finder.castView(view, R.id.itemVipInfo, "field 'itemVipInfo'");
    view = finder.findRequiredView(source, R.id.editOperatorName, "field 'editOperatorName'");
    target.editOperatorName = finder.castView(view, R.id.editOperatorName, "field 'editOperatorName'");
    view = finder.findRequiredView(source, R.id.editVipUserName, "field 'editVipUserName'");
    target.editVipUserName = finder.castView(view, R.id.editVipUserName, "field 'editVipUserName'");
    view = finder.findRequiredView(source, R.id.editCompany, "field 'editCompany'");
    target.editCompany = finder.castView(view, R.id.editCompany, "field 'editCompany'");
    view = finder.findRequiredView(source, R.id.editPhone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.editPhone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.ivProduct, "field 'ivProduct'");
    target.ivProduct = finder.castView(view, R.id.ivProduct, "field 'ivProduct'");
    view = finder.findRequiredView(source, R.id.tvProductName, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tvProductName, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tvProductPrice, "field 'tvProductPrice'");
    target.tvProductPrice = finder.castView(view, R.id.tvProductPrice, "field 'tvProductPrice'");
    view = finder.findRequiredView(source, R.id.tvProductNum, "field 'tvProductNum'");
    target.tvProductNum = finder.castView(view, R.id.tvProductNum, "field 'tvProductNum'");
    // The description names both the field and the handler because this view is stored and also
    // made clickable.
    view = finder.findRequiredView(source, R.id.itemProductInfo, "field 'itemProductInfo' and method 'onViewClicked'");
    target.itemProductInfo = finder.castView(view, R.id.itemProductInfo, "field 'itemProductInfo'");
    // The debouncing listener suppresses rapid repeat clicks, so one tap starts one action.
    // onViewClicked tells the four sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemPlaceInfo, "field 'itemPlaceInfo'");
    target.itemPlaceInfo = finder.castView(view, R.id.itemPlaceInfo, "field 'itemPlaceInfo'");
    view = finder.findRequiredView(source, R.id.editReceiverName, "field 'editReceiverName'");
    target.editReceiverName = finder.castView(view, R.id.editReceiverName, "field 'editReceiverName'");
    view = finder.findRequiredView(source, R.id.editReceiverPhone, "field 'editReceiverPhone'");
    target.editReceiverPhone = finder.castView(view, R.id.editReceiverPhone, "field 'editReceiverPhone'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editDetailArea, "field 'editDetailArea'");
    target.editDetailArea = finder.castView(view, R.id.editDetailArea, "field 'editDetailArea'");
    view = finder.findRequiredView(source, R.id.btnUpgrade, "field 'btnUpgrade' and method 'onViewClicked'");
    target.btnUpgrade = finder.castView(view, R.id.btnUpgrade, "field 'btnUpgrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // actionBarBack is looked up only to attach the back handler; it has no field, which is why
    // unbind has no entry for it.
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay set on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.itemOperatorInfo = null;
    target.itemVipInfo = null;
    target.editOperatorName = null;
    target.editVipUserName = null;
    target.editCompany = null;
    target.editPhone = null;
    target.ivProduct = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductNum = null;
    target.itemProductInfo = null;
    target.itemPlaceInfo = null;
    target.editReceiverName = null;
    target.editReceiverPhone = null;
    target.tvCity = null;
    target.editDetailArea = null;
    target.btnUpgrade = null;
  }
}
