/*
 * Binds the web view of the cancel-order screen: bind finds the required view by id and stores it
 * in the activity's field, and unbind sets that field back to null.
 */
package com.syretec.didon.ui.web;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class CancelOrderWebActivity$$ViewBinder<T extends CancelOrderWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mwebView, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.mwebView, "field 'mWebview'");
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
  }
}
