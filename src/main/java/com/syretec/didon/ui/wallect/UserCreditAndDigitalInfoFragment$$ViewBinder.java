/*
 * Binds the text view with id user_item_tv into the fragment's itemCredit field, failing at bind
 * time when the layout lacks it, and clears that field again on unbind.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class UserCreditAndDigitalInfoFragment$$ViewBinder<T extends UserCreditAndDigitalInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_item_tv, "field 'itemCredit'");
    target.itemCredit = finder.castView(view, R.id.user_item_tv, "field 'itemCredit'");
  }

  @Override
  public void unbind(T target) {
    target.itemCredit = null;
  }
}
