/*
 * Binds a WebActivity's mWebview field to the required view with id mwebView, throwing if that
 * view is absent, and clears the field again on unbind.
 */
package com.syretec.didon.ui.web;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class WebActivity$$ViewBinder<T extends WebActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mWebview = (MWebView) finder.castView((View) finder.findRequiredView(source, R.id.mwebView, "field 'mWebview'"), R.id.mwebView, "field 'mWebview'");
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
  }
}
