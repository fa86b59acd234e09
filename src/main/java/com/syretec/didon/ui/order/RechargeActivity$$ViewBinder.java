/*
 * Binds RechargeActivity's amount label, amount field, two payment radio buttons and pay button by
 * id. It also routes pay button clicks to the activity's onClick; unbind clears the five fields.
 */
package com.syretec.didon.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rbZFB, "field 'rbZFB'");
    target.rbZFB = finder.castView(view, R.id.rbZFB, "field 'rbZFB'");
    view = finder.findRequiredView(source, R.id.rbWZF, "field 'rbWZF'");
    target.rbWZF = finder.castView(view, R.id.rbWZF, "field 'rbWZF'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    // The debouncing listener ignores further clicks delivered before it re-enables itself on the
    // main thread. The activity's onClick adds its own fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvType = null;
    target.tvPrice = null;
    target.rbZFB = null;
    target.rbWZF = null;
    target.btnPay = null;
  }
}
