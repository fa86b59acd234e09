/*
 * Connects the order-info fragment's layout to its fields and its click handling. bind looks up
 * each view by id in source and casts it into the matching field of target; for the head image,
 * tvTall, tvCall and the two bottom buttons it also routes clicks to target.onClick. unbind clears
 * all sixteen fields that bind filled, so a target must be bound before it is unbound. buttonL and
 * buttonR get no field, so there is nothing of theirs to clear.
 */
package com.syretec.didon.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.view.BdOrderBottomView;

public class BdOrderInfoFragment$$ViewBinder<T extends BdOrderInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from source, so the
   * layout has to contain every id listed here, buttons included. The cast is unchecked: a view of
   * the wrong class only fails when it is assigned to the typed field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvUserGender, "field 'tvUserGender'");
    target.tvUserGender = finder.castView(view, R.id.tvUserGender, "field 'tvUserGender'");
    view = finder.findRequiredView(source, R.id.tvUserPhone, "field 'tvUserPhone'");
    target.tvUserPhone = finder.castView(view, R.id.tvUserPhone, "field 'tvUserPhone'");
    view = finder.findRequiredView(source, R.id.tvUserAddress, "field 'tvUserAddress'");
    target.tvUserAddress = finder.castView(view, R.id.tvUserAddress, "field 'tvUserAddress'");
    view = finder.findRequiredView(source, R.id.tvGoodsPrice, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.castView(view, R.id.tvGoodsPrice, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tvLeftWords, "field 'tvLeftWords'");
    target.tvLeftWords = finder.castView(view, R.id.tvLeftWords, "field 'tvLeftWords'");
    // The field is orderCode but the view id is tvOrderCode, so renaming either one means editing
    // both this lookup and the cast below.
    view = finder.findRequiredView(source, R.id.tvOrderCode, "field 'orderCode'");
    target.orderCode = finder.castView(view, R.id.tvOrderCode, "field 'orderCode'");
    view = finder.findRequiredView(source, R.id.tvOrderDate, "field 'tvOrderDate'");
    target.tvOrderDate = finder.castView(view, R.id.tvOrderDate, "field 'tvOrderDate'");
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead' and method 'onClick'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // does not run onClick twice. All five clickable views share the one target.onClick, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shopName, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shopName, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.tvTall, "field 'tvTall' and method 'onClick'");
    target.tvTall = finder.castView(view, R.id.tvTall, "field 'tvTall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCall, "field 'tvCall' and method 'onClick'");
    target.tvCall = finder.castView(view, R.id.tvCall, "field 'tvCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_order_detail, "field 'item_order_detail'");
    target.item_order_detail = finder.castView(view, R.id.item_order_detail, "field 'item_order_detail'");
    view = finder.findRequiredView(source, R.id.orderBottomView, "field 'orderBottomView'");
    target.orderBottomView = finder.castView(view, R.id.orderBottomView, "field 'orderBottomView'");
    // Only a click listener is attached here: the fragment keeps no reference to either button,
    // and onClick matches them by R.id.buttonL and R.id.buttonR.
    view = finder.findRequiredView(source, R.id.buttonL, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonR, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the fragment's references to the destroyed view tree. Any later use
   * of these fields before the next bind throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvUserPhone = null;
    target.tvUserAddress = null;
    target.tvGoodsPrice = null;
    target.tvFreight = null;
    target.tvTotalPrice = null;
    target.tvLeftWords = null;
    target.orderCode = null;
    target.tvOrderDate = null;
    target.mcHead = null;
    target.shopName = null;
    target.tvTall = null;
    target.tvCall = null;
    target.item_order_detail = null;
    target.orderBottomView = null;
  }
}
