/*
 * Binds WithdrawalsWebActivity's web view and title text fields to their required views and sends
 * clicks on the action-bar back view to the activity's onClick. unbind sets both fields to null
 * and leaves the listener attached.
 */
package com.syretec.didon.ui.web;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class WithdrawalsWebActivity$$ViewBinder<T extends WithdrawalsWebActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mWebview = (MWebView) finder.castView((View) finder.findRequiredView(source, R.id.mwebView, "field 'mWebview'"), R.id.mwebView, "field 'mWebview'");
    target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.actionBarTitle, "field 'title'"), R.id.actionBarTitle, "field 'title'");
    ((View) finder.findRequiredView(source, R.id.actionBarBack, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      // Passes through a debouncing listener, so quick repeated taps on back do not each call
      // onClick.
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
    target.title = null;
  }
}
