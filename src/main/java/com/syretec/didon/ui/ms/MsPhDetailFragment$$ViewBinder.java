/*
 * Finds each widget of the order-detail layout in the given source, casts it to the type of the
 * matching fragment field and stores it there. Five of them also send clicks to the fragment's
 * single onClick handler. bind must run, as it does through ButterKnife.bind in the fragment's
 * onCreateFragment, before the fragment touches any of these fields. unbind clears the same fields
 * when the view is torn down. Any widget added here needs a matching field in MsPhDetailFragment
 * and a matching null in unbind.
 */
package com.syretec.didon.ui.ms;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.countdownview.CountdownView;

import com.syretec.didon.R;

/**
 * T is bounded by MsPhDetailFragment so the assignments below compile against its fields, which is
 * why those fields cannot be private.
 */
public class MsPhDetailFragment$$ViewBinder<T extends com.syretec.didon.ui.ms.MsPhDetailFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Each widget takes two steps: findRequiredView looks up the id under source, then castView
   * converts it to the field's type. If an id is missing from the layout, ButterKnife fails with
   * the quoted description, which names the field that was being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below must be attached before the
    // next findRequiredView reassigns it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'tvOrderState'");
    target.tvOrderState = finder.castView(view, R.id.tv_order_state, "field 'tvOrderState'");
    view = finder.findRequiredView(source, R.id.tv_goodsName, "field 'mTvGoodsName'");
    target.mTvGoodsName = finder.castView(view, R.id.tv_goodsName, "field 'mTvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_currentPrice, "field 'mTvCurrentPrice'");
    target.mTvCurrentPrice = finder.castView(view, R.id.tv_currentPrice, "field 'mTvCurrentPrice'");
    view = finder.findRequiredView(source, R.id.tv_originalPrice, "field 'mTvOriginalPrice'");
    target.mTvOriginalPrice = finder.castView(view, R.id.tv_originalPrice, "field 'mTvOriginalPrice'");
    view = finder.findRequiredView(source, R.id.tvCouponNumber, "field 'tvCouponNumber'");
    target.tvCouponNumber = finder.castView(view, R.id.tvCouponNumber, "field 'tvCouponNumber'");
    view = finder.findRequiredView(source, R.id.tvSupplier, "field 'mTvSupplier'");
    target.mTvSupplier = finder.castView(view, R.id.tvSupplier, "field 'mTvSupplier'");
    view = finder.findRequiredView(source, R.id.tvBuyNumber, "field 'mTvBuyNumber'");
    target.mTvBuyNumber = finder.castView(view, R.id.tvBuyNumber, "field 'mTvBuyNumber'");
    view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.tvTotalPrice, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'mTvFreight'");
    target.mTvFreight = finder.castView(view, R.id.tvFreight, "field 'mTvFreight'");
    view = finder.findRequiredView(source, R.id.tvPayMoney, "field 'mTvPayMoney'");
    target.mTvPayMoney = finder.castView(view, R.id.tvPayMoney, "field 'mTvPayMoney'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tvGender, "field 'mTvGender'");
    target.mTvGender = finder.castView(view, R.id.tvGender, "field 'mTvGender'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tvPhone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tvPlace, "field 'mTvPlace'");
    target.mTvPlace = finder.castView(view, R.id.tvPlace, "field 'mTvPlace'");
    view = finder.findRequiredView(source, R.id.tvWL, "field 'mTvWL'");
    target.mTvWL = finder.castView(view, R.id.tvWL, "field 'mTvWL'");
    view = finder.findRequiredView(source, R.id.tvKD, "field 'mTvKD'");
    target.mTvKD = finder.castView(view, R.id.tvKD, "field 'mTvKD'");
    view = finder.findRequiredView(source, R.id.tvWL_BH, "field 'mTvWLBH'");
    target.mTvWLBH = finder.castView(view, R.id.tvWL_BH, "field 'mTvWLBH'");
    // The description names both the field and the 'onClick' method, so a missing btnCopy error
    // points at both bindings.
    view = finder.findRequiredView(source, R.id.btnCopy, "field 'mBtnCopy' and method 'onClick'");
    target.mBtnCopy = finder.castView(view, R.id.btnCopy, "field 'mBtnCopy'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been released, so quick double taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        // All five listeners call the same target.onClick, which chooses what to do from the
        // clicked view's id.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvOderCode, "field 'mTvOderCode'");
    target.mTvOderCode = finder.castView(view, R.id.tvOderCode, "field 'mTvOderCode'");
    view = finder.findRequiredView(source, R.id.tvOrderCreatedTime, "field 'mTvOrderCreatedTime'");
    target.mTvOrderCreatedTime = finder.castView(view, R.id.tvOrderCreatedTime, "field 'mTvOrderCreatedTime'");
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'tvPhoneNum' and method 'onClick'");
    target.tvPhoneNum = finder.castView(view, R.id.tv_phone_num, "field 'tvPhoneNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // mItemWaitPay is the row holding tvOut1, tvOut2 and tvPay. The fragment shows or hides it as
    // a whole, depending on the order status.
    view = finder.findRequiredView(source, R.id.item_waitPay, "field 'mItemWaitPay'");
    target.mItemWaitPay = finder.castView(view, R.id.item_waitPay, "field 'mItemWaitPay'");
    view = finder.findRequiredView(source, R.id.tv_out1, "field 'tvOut1' and method 'onClick'");
    target.tvOut1 = finder.castView(view, R.id.tv_out1, "field 'tvOut1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_out2, "field 'tvOut2' and method 'onClick'");
    target.tvOut2 = finder.castView(view, R.id.tv_out2, "field 'tvOut2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The countdown container and the CountdownView are needed only for unpaid orders, when the
    // fragment starts the timer.
    view = finder.findRequiredView(source, R.id.layout_countDown, "field 'layoutCountDown'");
    target.layoutCountDown = finder.castView(view, R.id.layout_countDown, "field 'layoutCountDown'");
    view = finder.findRequiredView(source, R.id.countDownView, "field 'mCdv'");
    target.mCdv = finder.castView(view, R.id.countDownView, "field 'mCdv'");
  }

  /**
   * Sets to null every field that bind assigned, in the same order, so the fragment keeps no view
   * references once its view is destroyed. MsPhDetailFragment.onDestroyView reaches this through
   * ButterKnife.unbind. Its loadData callback relies on tvOrderState being null afterwards.
   */
  @Override public void unbind(T target) {
    target.tvOrderState = null;
    target.mTvGoodsName = null;
    target.mTvCurrentPrice = null;
    target.mTvOriginalPrice = null;
    target.tvCouponNumber = null;
    target.mTvSupplier = null;
    target.mTvBuyNumber = null;
    target.mTvTotalPrice = null;
    target.mTvFreight = null;
    target.mTvPayMoney = null;
    target.mTvName = null;
    target.mTvGender = null;
    target.mTvPhone = null;
    target.mTvPlace = null;
    target.mTvWL = null;
    target.mTvKD = null;
    target.mTvWLBH = null;
    target.mBtnCopy = null;
    target.mTvOderCode = null;
    target.mTvOrderCreatedTime = null;
    target.tvPhoneNum = null;
    target.mItemWaitPay = null;
    target.tvOut1 = null;
    target.tvOut2 = null;
    target.tvPay = null;
    target.layoutCountDown = null;
    target.mCdv = null;
  }
}
