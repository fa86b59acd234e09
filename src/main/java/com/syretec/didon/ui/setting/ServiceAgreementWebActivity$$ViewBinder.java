/*
 * Assigns the agreement activity's web view field from R.id.mwebView, and unbind clears it.
 */
package com.syretec.didon.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.ui.web.MWebView;

public class ServiceAgreementWebActivity$$ViewBinder<T extends ServiceAgreementWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mwebView, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.mwebView, "field 'mWebview'");
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
  }
}
