/*
 * Wires the inflated layout to AddPaBankCardFragmnet: each listed view must exist, and clicks
 * reach target.onClick through debounced listeners, which ignore rapid repeat taps.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

/**
 * This binder sets only phoneNumber, owner, idCard and btnOk. btnOk and getCode are wired to
 * onClick.
 */
public class AddPaBankCardFragmnet$$ViewBinder<T extends AddPaBankCardFragmnet> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView throws when the view under an id is not the field's type, so these ids must point
    // at EditText views.
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.<EditText>castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.owner, "field 'owner'");
    target.owner = finder.<EditText>castView(view, R.id.owner, "field 'owner'");
    view = finder.findRequiredView(source, R.id.idCard, "field 'idCard'");
    target.idCard = finder.<EditText>castView(view, R.id.idCard, "field 'idCard'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    target.btnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // getCode gets no field, so the fragment can reach that view only through the onClick
    // argument; the lookup still fails if the id is missing.
    view = finder.findRequiredView(source, R.id.getCode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields leaves both click listeners on their views, each still holding the target.
   */
  @Override
  public void unbind(T target) {
    target.phoneNumber = null;
    target.owner = null;
    target.idCard = null;
    target.btnOk = null;
  }
}
