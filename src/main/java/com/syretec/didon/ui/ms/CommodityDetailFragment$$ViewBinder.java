/*
 * Binds the fragment's six view fields from a layout source. Each required view is looked up by
 * id, cast and stored in the matching target field, and the pay button and phone layout also get
 * debounced listeners that forward to target.onClick. unbind clears the same six fields.
 */
package com.syretec.didon.ui.ms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.countdownview.CountdownView;

import com.syretec.didon.R;

public class CommodityDetailFragment$$ViewBinder<T extends com.syretec.didon.ui.ms.CommodityDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is absent, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.commodity_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.commodity_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_countDown, "field 'mLayoutCountDown'");
    target.mLayoutCountDown = finder.castView(view, R.id.layout_countDown, "field 'mLayoutCountDown'");
    view = finder.findRequiredView(source, R.id.layout_buy, "field 'mLayoutBuy'");
    target.mLayoutBuy = finder.castView(view, R.id.layout_buy, "field 'mLayoutBuy'");
    view = finder.findRequiredView(source, R.id.countDownView, "field 'mCountDownView'");
    target.mCountDownView = finder.castView(view, R.id.countDownView, "field 'mCountDownView'");
    // The description names both the field and the onClick method, because this one view serves
    // both.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = finder.castView(view, R.id.tv_pay, "field 'mBtnPay'");
    // DebouncingOnClickListener drops a click that comes right after another one. Only doClick
    // passes the click on, forwarding the pressed view so target.onClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_seek_phone, "field 'layoutSeek' and method 'onClick'");
    target.layoutSeek = finder.castView(view, R.id.layout_seek_phone, "field 'layoutSeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind set, so the target keeps no view references after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLayoutCountDown = null;
    target.mLayoutBuy = null;
    target.mCountDownView = null;
    target.mBtnPay = null;
    target.layoutSeek = null;
  }
}
