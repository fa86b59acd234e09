/*
 * Connects ReturnGoodsActivity's view fields to the views of its inflated layout and sends clicks
 * back to it. bind looks up each view by resource id through the finder, casts it to the field's
 * widget type and stores it on the target. Three views (the apply area, the fail phone text and
 * the submit button) also get a click listener that calls target.onViewClick. unbind nulls the
 * same seventeen fields afterwards, so the activity stops holding view references.
 */
package com.syretec.didon.ui.ms;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

/**
 * The type parameter lets this binder serve ReturnGoodsActivity or a subclass, whose
 * package-visible fields it writes directly.
 */
public class ReturnGoodsActivity$$ViewBinder<T extends ReturnGoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all seventeen ids. The description string
   * only names the field or method in the error that ButterKnife reports when an id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.layout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.return_goods_layout, "field 'layout'"), R.id.return_goods_layout, "field 'layout'");
    View view;
    // One lookup feeds both the field and the click listener, so both refer to the same view. The
    // description names both uses so a failure message covers either.
    view = (View)finder.findRequiredView(source, R.id.layout_apply, "field 'layoutApply' and method 'onViewClick'");
    target.layoutApply = (LinearLayout)finder.castView(view, R.id.layout_apply, "field 'layoutApply'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released, which stops double taps from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the single onViewClick, which tells the views apart by getId().
        target.onViewClick(p0);
      }
    });
    target.tvApplyTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.apply_tv_title, "field 'tvApplyTitle'"), R.id.apply_tv_title, "field 'tvApplyTitle'");
    target.editApplyExplain = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.apply_edit_explain, "field 'editApplyExplain'"), R.id.apply_edit_explain, "field 'editApplyExplain'");
    target.layoutLogistics = (ConstraintLayout)finder.castView((View)finder.findRequiredView(source, R.id.logistics_info, "field 'layoutLogistics'"), R.id.logistics_info, "field 'layoutLogistics'");
    target.editLogisticsNumber = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.logistics_number, "field 'editLogisticsNumber'"), R.id.logistics_number, "field 'editLogisticsNumber'");
    target.editLogisticsCompany = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.logistics_company, "field 'editLogisticsCompany'"), R.id.logistics_company, "field 'editLogisticsCompany'");
    target.layoutInfo = (ConstraintLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_business_info, "field 'layoutInfo'"), R.id.layout_business_info, "field 'layoutInfo'");
    target.tvInfoName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.business_info_name, "field 'tvInfoName'"), R.id.business_info_name, "field 'tvInfoName'");
    target.tvInfoPhone = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.business_info_phone, "field 'tvInfoPhone'"), R.id.business_info_phone, "field 'tvInfoPhone'");
    target.tvInfoAddress = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.business_info_address, "field 'tvInfoAddress'"), R.id.business_info_address, "field 'tvInfoAddress'");
    target.tvInfoNumber = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.business_info_number, "field 'tvInfoNumber'"), R.id.business_info_number, "field 'tvInfoNumber'");
    target.tvInfoRemark = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.business_info_remark, "field 'tvInfoRemark'"), R.id.business_info_remark, "field 'tvInfoRemark'");
    target.layoutFail = (ConstraintLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_fail, "field 'layoutFail'"), R.id.layout_fail, "field 'layoutFail'");
    target.tvFailExplain = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fail_tv_explain, "field 'tvFailExplain'"), R.id.fail_tv_explain, "field 'tvFailExplain'");
    // Same pattern as layout_apply: the phone text is stored on tvFailPhone and also dials when
    // tapped.
    view = (View)finder.findRequiredView(source, R.id.fail_tv_phone, "field 'tvFailPhone' and method 'onViewClick'");
    target.tvFailPhone = (TextView)finder.castView(view, R.id.fail_tv_phone, "field 'tvFailPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The submit button's click also reaches onViewClick, where the current type picks the request
    // to send.
    view = (View)finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClick'");
    target.tvSubmit = (TextView)finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.layoutApply = null;
    target.tvApplyTitle = null;
    target.editApplyExplain = null;
    target.layoutLogistics = null;
    target.editLogisticsNumber = null;
    target.editLogisticsCompany = null;
    target.layoutInfo = null;
    target.tvInfoName = null;
    target.tvInfoPhone = null;
    target.tvInfoAddress = null;
    target.tvInfoNumber = null;
    target.tvInfoRemark = null;
    target.layoutFail = null;
    target.tvFailExplain = null;
    target.tvFailPhone = null;
    target.tvSubmit = null;
  }
}
