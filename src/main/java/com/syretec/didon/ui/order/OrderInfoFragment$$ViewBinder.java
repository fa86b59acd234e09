/*
 * Binds the order detail layout's views into an OrderInfoFragment and routes taps on four of them
 * to the fragment. mcHead, tvCall and tvTall call onClick(View). itemInfo calls the no-argument
 * onClick first and then onClick(View). Each lookup uses findRequiredView, which throws if the
 * layout lacks the id, so the layout must contain all fifteen views. unbind nulls every bound
 * field after the fragment's view is gone.
 */
package com.syretec.didon.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.view.OrderBottomView;

public class OrderInfoFragment$$ViewBinder<T extends OrderInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tvCustomer, "field 'tvCustomer'");
    target.tvCustomer = finder.castView(view, R.id.tvCustomer, "field 'tvCustomer'");
    view = finder.findRequiredView(source, R.id.tvPlayMoney, "field 'tvPlayMoney'");
    target.tvPlayMoney = finder.castView(view, R.id.tvPlayMoney, "field 'tvPlayMoney'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tvOrderNumber, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tvOrderNumber, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tvOrderTime, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tvOrderTime, "field 'tvOrderTime'");
    // The head image is both a field and a click target. Its taps go to the fragment's
    // onClick(View), which opens the picker's user info.
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead' and method 'onClick'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publisherName, "field 'publisherName'");
    target.publisherName = finder.castView(view, R.id.publisherName, "field 'publisherName'");
    // Dial button. Its tap reaches onClick(View), whose tvCall case opens the dialer with the
    // picker's number.
    view = finder.findRequiredView(source, R.id.tvCall, "field 'tvCall' and method 'onClick'");
    target.tvCall = finder.castView(view, R.id.tvCall, "field 'tvCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Chat button. Its tap reaches onClick(View), whose tvTall case starts a private chat with the
    // picker.
    view = finder.findRequiredView(source, R.id.tvTall, "field 'tvTall' and method 'onClick'");
    target.tvTall = finder.castView(view, R.id.tvTall, "field 'tvTall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.orderBottomView, "field 'orderBottomView'");
    target.orderBottomView = finder.castView(view, R.id.orderBottomView, "field 'orderBottomView'");
    // Two click methods are bound to this view, so a single debounced listener calls both.
    view = finder.findRequiredView(source, R.id.itemInfo, "field 'itemInfo', method 'onClick', and method 'onClick'");
    target.itemInfo = finder.castView(view, R.id.itemInfo, "field 'itemInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The no-argument onClick runs first. It is empty in the fragment, so the service detail
        // screen opened by onClick(View) is the only visible effect.
        target.onClick();
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields keeps the fragment from holding destroyed views after ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvCity = null;
    target.tvCustomer = null;
    target.tvPlayMoney = null;
    target.tvRemark = null;
    target.tvOrderNumber = null;
    target.tvOrderTime = null;
    target.mcHead = null;
    target.publisherName = null;
    target.tvCall = null;
    target.tvTall = null;
    target.orderBottomView = null;
    target.itemInfo = null;
  }
}
