/*
 * Binds eight views of the pay-at-store order layout to FavorableOrderActivity's fields and wires
 * the pay button to the activity's onClick. Three fields carry names that differ from their ids:
 * tvPtRl comes from tvRl, tvRlNum from tvRl_num, and cbPtRl from cbRl. unbind sets all eight
 * fields back to null.
 */
package com.syretec.didon.ui.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class FavorableOrderActivity$$ViewBinder<T extends FavorableOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCostMoney, "field 'tvCostMoney'");
    target.tvCostMoney = finder.castView(view, R.id.tvCostMoney, "field 'tvCostMoney'");
    view = finder.findRequiredView(source, R.id.tvRemainRp, "field 'tvRemainRp'");
    target.tvRemainRp = finder.castView(view, R.id.tvRemainRp, "field 'tvRemainRp'");
    // The quoted text names the field, not the id, and appears only in the error raised when the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.tvRl, "field 'tvPtRl'");
    target.tvPtRl = finder.castView(view, R.id.tvRl, "field 'tvPtRl'");
    view = finder.findRequiredView(source, R.id.tvRl_num, "field 'tvRlNum'");
    target.tvRlNum = finder.castView(view, R.id.tvRl_num, "field 'tvRlNum'");
    view = finder.findRequiredView(source, R.id.cbRl, "field 'cbPtRl'");
    target.cbPtRl = finder.castView(view, R.id.cbRl, "field 'cbPtRl'");
    view = finder.findRequiredView(source, R.id.tvPayAmount, "field 'tvPayAmount'");
    target.tvPayAmount = finder.castView(view, R.id.tvPayAmount, "field 'tvPayAmount'");
    view = finder.findRequiredView(source, R.id.tvGetRp, "field 'tvGetRp'");
    target.tvGetRp = finder.castView(view, R.id.tvGetRp, "field 'tvGetRp'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    // ButterKnife's debouncing listener ignores further clicks in quick succession; each accepted
    // click calls target.onClick, which has its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listener set on btnPay stays on the view after the fields are cleared.
    target.tvCostMoney = null;
    target.tvRemainRp = null;
    target.tvPtRl = null;
    target.tvRlNum = null;
    target.cbPtRl = null;
    target.tvPayAmount = null;
    target.tvGetRp = null;
    target.btnPay = null;
  }
}
