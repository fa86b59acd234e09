/*
 * Butter Knife view binder for SearchAddressActivity. bind finds the search box, result list,
 * no-place image and delete button by id and assigns them to the activity's fields, attaching no
 * listeners. unbind clears the same four fields and is called from the activity's onDestroy.
 */
package com.syretec.didon.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class SearchAddressActivity$$ViewBinder<T extends SearchAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    // The field name here differs from its view id, so renaming either one needs a matching change
    // in this binder.
    view = finder.findRequiredView(source, R.id.listviewsearch, "field 'mListSearch'");
    target.mListSearch = finder.castView(view, R.id.listviewsearch, "field 'mListSearch'");
    view = finder.findRequiredView(source, R.id.img_NoPlace, "field 'img_NoPlace'");
    target.img_NoPlace = finder.castView(view, R.id.img_NoPlace, "field 'img_NoPlace'");
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
  }

  @Override public void unbind(T target) {
    target.et_search = null;
    target.mListSearch = null;
    target.img_NoPlace = null;
    target.deleteBtn = null;
  }
}
