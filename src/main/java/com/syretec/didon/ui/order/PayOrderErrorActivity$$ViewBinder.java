/*
 * Connects PayOrderErrorActivity to its layout: bind looks up eleven views by resource id in the
 * given source and stores each in the matching field, and unbind clears the same fields.
 * ButterKnife.bind on the activity ends up here, so bind must run after the content view is set,
 * and every listed id must exist in that layout.
 */
package com.syretec.didon.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class PayOrderErrorActivity$$ViewBinder<T extends PayOrderErrorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error that quotes the description string when the id
   * is absent. castView converts the view to the field's declared type and fails with the same
   * description if the type does not match, so one missing or mistyped view stops the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.statusText, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.statusText, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.statusContent, "field 'statusContent'");
    target.statusContent = finder.castView(view, R.id.statusContent, "field 'statusContent'");
    view = finder.findRequiredView(source, R.id.orderId, "field 'orderId'");
    target.orderId = finder.castView(view, R.id.orderId, "field 'orderId'");
    view = finder.findRequiredView(source, R.id.orderDate, "field 'orderDate'");
    target.orderDate = finder.castView(view, R.id.orderDate, "field 'orderDate'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.orderName, "field 'orderName'");
    target.orderName = finder.castView(view, R.id.orderName, "field 'orderName'");
    view = finder.findRequiredView(source, R.id.orderPrice, "field 'orderPrice'");
    target.orderPrice = finder.castView(view, R.id.orderPrice, "field 'orderPrice'");
    view = finder.findRequiredView(source, R.id.orderCityName, "field 'orderCityName'");
    target.orderCityName = finder.castView(view, R.id.orderCityName, "field 'orderCityName'");
    view = finder.findRequiredView(source, R.id.servicePrice, "field 'servicePrice'");
    target.servicePrice = finder.castView(view, R.id.servicePrice, "field 'servicePrice'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds views from a discarded
   * layout; this list must stay in step with the fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.status = null;
    target.statusText = null;
    target.statusContent = null;
    target.orderId = null;
    target.orderDate = null;
    target.name = null;
    target.orderName = null;
    target.orderPrice = null;
    target.orderCityName = null;
    target.servicePrice = null;
    target.remark = null;
  }
}
