/*
 * Binds UpgradePpActivity's editPhone field to its layout view and wires clicks on the btnOk view
 * to onViewClicked. The clicks are debounced, and the button itself is not stored in any field, so
 * unbind clears only editPhone.
 */
package com.syretec.didon.ui.ms;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class UpgradePpActivity$$ViewBinder<T extends UpgradePpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.editPhone = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.editPhone, "field 'editPhone'"), R.id.editPhone, "field 'editPhone'");
    View view;
    view = (View)finder.findRequiredView(source, R.id.btnOk, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.editPhone = null;
  }
}
