/*
 * Copies the pay screen's five views into PayOrderActivity's fields on bind and nulls them on
 * unbind. Each lookup is required, so a layout missing any of these ids fails at bind time. Only
 * the pay button gets a listener, a debouncing one that forwards taps to the activity's onClick.
 */
package com.syretec.didon.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("all")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.serviceName = finder.castView(view = (View) finder.findRequiredView(source, R.id.serviceName, "field 'serviceName'"), R.id.serviceName, "field 'serviceName'");
    target.tvPrice = finder.castView(view = (View) finder.findRequiredView(source, R.id.tvPirce, "field 'tvPrice'"), R.id.tvPirce, "field 'tvPrice'");
    target.rbZFB = finder.castView(view = (View) finder.findRequiredView(source, R.id.rbZFB, "field 'rbZFB'"), R.id.rbZFB, "field 'rbZFB'");
    target.rbWZF = finder.castView(view = (View) finder.findRequiredView(source, R.id.rbWZF, "field 'rbWZF'"), R.id.rbWZF, "field 'rbWZF'");
    target.btnPay = finder.castView(view = (View) finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onClick'"), R.id.btnPay, "field 'btnPay'");
    // view still holds the button found on the line above, which is why the listener ends up on
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @SuppressWarnings("all")
  public void unbind(T target) {
    target.serviceName = null;
    target.tvPrice = null;
    target.rbZFB = null;
    target.rbWZF = null;
    target.btnPay = null;
  }
}
