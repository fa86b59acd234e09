/*
 * Binds SplashActivity's image field to the view with id image during ButterKnife binding, failing
 * if that view is missing, and clears the field again on unbind.
 */
package com.syretec.didon.ui.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
