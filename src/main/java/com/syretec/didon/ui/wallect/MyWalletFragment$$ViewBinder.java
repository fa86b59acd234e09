/*
 * Connects MyWalletFragment's layout to its fields and its click handling. bind looks up each view
 * by id in source and stores most of them in the target's package-private fields, casting each one
 * to the field's type. It also attaches a ButterKnife debouncing listener that forwards clicks to
 * target.onViewClicked for the head, withdraw, recharge, the four asset rows and the two coupon
 * buttons. unbind clears exactly the fields that bind set, so the fragment must not use them after
 * unbind.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;

public class MyWalletFragment$$ViewBinder<T extends MyWalletFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the description string if the id is not
    // found in source, so every id here must exist in the layout. castView checks that the found
    // view fits the field's declared type.
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead' and method 'onViewClicked'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    // Every listener calls the same onViewClicked, which tells the sources apart by view id. The
    // debouncing base class drops a repeat click that arrives before clicks are enabled again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.tvCredit, "field 'tvCredit'");
    target.tvCredit = finder.castView(view, R.id.tvCredit, "field 'tvCredit'");
    view = finder.findRequiredView(source, R.id.tvDigital, "field 'tvDigital'");
    target.tvDigital = finder.castView(view, R.id.tvDigital, "field 'tvDigital'");
    view = finder.findRequiredView(source, R.id.tvBz, "field 'tvBz'");
    target.tvBz = finder.castView(view, R.id.tvBz, "field 'tvBz'");
    view = finder.findRequiredView(source, R.id.tvBalance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tvBalance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.itemWithDraw, "field 'itemWithDraw' and method 'onViewClicked'");
    // The field is a plain View, so no cast is needed.
    target.itemWithDraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id itemRecharge is stored in the field named itRecharge. The fragment's switch
    // matches on R.id.itemRecharge, not on the field name.
    view = finder.findRequiredView(source, R.id.itemRecharge, "field 'itRecharge' and method 'onViewClicked'");
    target.itRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCouponNumber, "field 'tvCouponNumber'");
    target.tvCouponNumber = finder.castView(view, R.id.tvCouponNumber, "field 'tvCouponNumber'");
    view = finder.findRequiredView(source, R.id.tvValidity, "field 'tvValidity'");
    target.tvValidity = finder.castView(view, R.id.tvValidity, "field 'tvValidity'");
    // From here on the views only get click listeners and are kept in no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.itemCredit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemDigital, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemBz, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemBalance, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnRechargeCoupon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCouponUses, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the twelve fields that bind assigned. Click listeners set in bind are not removed from
   * the views.
   */
  @Override public void unbind(T target) {
    target.mcHead = null;
    target.tvName = null;
    target.pb = null;
    target.tvCredit = null;
    target.tvDigital = null;
    target.tvBz = null;
    target.tvBalance = null;
    target.tvDesc = null;
    target.itemWithDraw = null;
    target.itRecharge = null;
    target.tvCouponNumber = null;
    target.tvValidity = null;
  }
}
