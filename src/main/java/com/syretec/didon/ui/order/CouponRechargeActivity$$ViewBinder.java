/*
 * Binds CouponRechargeActivity's views to its fields through ButterKnife's Finder and clears them
 * again on unbind. bind looks up each required view by id, casts it to the field's type and stores
 * it on the target. btnPay and tvCouponProtocol also get a click listener that forwards to the
 * activity's onClick, and unbind nulls the seven view fields.
 */
package com.syretec.didon.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class CouponRechargeActivity$$ViewBinder<T extends CouponRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (EditText) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvCouponNumber, "field 'tvCouponNumber'");
    target.tvCouponNumber = (TextView) finder.castView(view, R.id.tvCouponNumber, "field 'tvCouponNumber'");
    view = finder.findRequiredView(source, R.id.rbZFB, "field 'rbZFB'");
    target.rbZFB = (RadioButton) finder.castView(view, R.id.rbZFB, "field 'rbZFB'");
    view = finder.findRequiredView(source, R.id.rbWZF, "field 'rbWZF'");
    target.rbWZF = (RadioButton) finder.castView(view, R.id.rbWZF, "field 'rbWZF'");
    // One lookup serves both the btnPay field and its click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onClick'");
    target.btnPay = (Button) finder.castView(view, R.id.btnPay, "field 'btnPay'");
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, then calls
    // doClick, which passes the view to the activity's onClick where the id selects the branch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvCouponDesc, "field 'tvCouponDesc'");
    target.tvCouponDesc = (TextView) finder.castView(view, R.id.tvCouponDesc, "field 'tvCouponDesc'");
    // tvCouponProtocol has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tvCouponProtocol, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvType = null;
    target.tvPrice = null;
    target.tvCouponNumber = null;
    target.rbZFB = null;
    target.rbWZF = null;
    target.btnPay = null;
    target.tvCouponDesc = null;
  }
}
