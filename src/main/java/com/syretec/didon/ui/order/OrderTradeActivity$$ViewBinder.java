/*
 * Binds the order trade screen's views into an OrderTradeActivity and sends their clicks to the
 * activity's one onclick handler. bind first lets the parent binder bind its own views. Then it
 * finds each view by resource id, casts it into the matching field, and gives clickable views a
 * debouncing listener. A missing required view fails binding with the quoted description. unbind
 * calls the parent first, then nulls the fifteen fields that bind assigned.
 */
package com.syretec.didon.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;

/**
 * Generic over T so that OrderTradeActivity or a subclass can use this binder; extending the base
 * binder lets super.bind and super.unbind handle the parent activity's bindings.
 */
public class OrderTradeActivity$$ViewBinder<T extends OrderTradeActivity> extends OrderTradeBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup; each listener captures target rather than view, so
    // reassigning view does not change where earlier clicks go.
    View view;
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.serviceUnit, "field 'serviceUnit'");
    target.serviceUnit = finder.castView(view, R.id.serviceUnit, "field 'serviceUnit'");
    view = finder.findRequiredView(source, R.id.tvShiMing, "field 'tvShiMing'");
    target.tvShiMing = finder.castView(view, R.id.tvShiMing, "field 'tvShiMing'");
    view = finder.findRequiredView(source, R.id.tvScore, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tvScore, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.CategoryName, "field 'CategoryName'");
    target.CategoryName = finder.castView(view, R.id.CategoryName, "field 'CategoryName'");
    // The description names both the field and the click method, so an error for a missing view
    // reports both uses.
    view = finder.findRequiredView(source, R.id.tvCall, "field 'tvCall' and method 'onclick'");
    target.tvCall = finder.castView(view, R.id.tvCall, "field 'tvCall'");
    // The debouncing listener ignores a repeat click that arrives before the previous click has
    // been handled, then passes the clicked view to onclick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.videoChat, "field 'videoChat' and method 'onclick'");
    target.videoChat = finder.castView(view, R.id.videoChat, "field 'videoChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chatView, "field 'chatView' and method 'onclick'");
    target.chatView = finder.castView(view, R.id.chatView, "field 'chatView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.orderState, "field 'orderState' and method 'onclick'");
    target.orderState = finder.castView(view, R.id.orderState, "field 'orderState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payState, "field 'payState' and method 'onclick'");
    target.payState = finder.castView(view, R.id.payState, "field 'payState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_navigate, "field 'iv_navigate' and method 'onclick'");
    target.iv_navigate = finder.castView(view, R.id.iv_navigate, "field 'iv_navigate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionBarRightIv, "field 'actionBarRightIv' and method 'onclick'");
    target.actionBarRightIv = finder.castView(view, R.id.actionBarRightIv, "field 'actionBarRightIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // layout_chatView gets no listener; showMessageCount uses it as the view the unread badge is
    // attached to.
    view = finder.findRequiredView(source, R.id.layout_chatView, "field 'layout_chatView'");
    target.layout_chatView = finder.castView(view, R.id.layout_chatView, "field 'layout_chatView'");
    // actionBarBack is bound only for its click, with no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Parent bindings are released first; then every field set in bind is nulled so the target
    // stops holding the views.
    super.unbind(target);

    target.mcHead = null;
    target.tvName = null;
    target.tvPrice = null;
    target.serviceUnit = null;
    target.tvShiMing = null;
    target.tvScore = null;
    target.CategoryName = null;
    target.tvCall = null;
    target.videoChat = null;
    target.chatView = null;
    target.orderState = null;
    target.payState = null;
    target.iv_navigate = null;
    target.actionBarRightIv = null;
    target.layout_chatView = null;
  }
}
