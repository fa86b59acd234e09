/*
 * Connects OrderCancelActivity's views to its fields. bind looks up the confirm button and the
 * radio group by id, failing if either is missing, and sends confirm clicks to the activity's
 * onClick. unbind clears both fields.
 */
package com.syretec.didon.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class OrderCancelActivity$$ViewBinder<T extends com.syretec.didon.ui.order.OrderCancelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive in quick
    // succession, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'");
  }

  @Override
  public void unbind(T target) {
    target.confirm = null;
    target.radioGroup = null;
  }
}
