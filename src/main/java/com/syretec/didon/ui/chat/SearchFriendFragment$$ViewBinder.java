/*
 * Looks up the four search-screen views in a fragment's layout by ID, casts each one to its widget
 * type and stores it in the matching fragment field; unbind clears those same fields so the
 * fragment no longer holds the views.
 */
package com.syretec.didon.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class SearchFriendFragment$$ViewBinder<T extends com.syretec.didon.ui.chat.SearchFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // ID, so every bound ID must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = (EditText) finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'mDeleteBtn'");
    target.mDeleteBtn = (ImageView) finder.castView(view, R.id.deleteBtn, "field 'mDeleteBtn'");
    view = finder.findRequiredView(source, R.id.listviewsearch, "field 'mListViewSearch'");
    target.mListViewSearch = (ListView) finder.castView(view, R.id.listviewsearch, "field 'mListViewSearch'");
    view = finder.findRequiredView(source, R.id.layout_noResult, "field 'mLayoutNoResult'");
    target.mLayoutNoResult = (RelativeLayout) finder.castView(view, R.id.layout_noResult, "field 'mLayoutNoResult'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields after the view is destroyed keeps the old view hierarchy from staying
    // reachable through the fragment.
    target.mEtSearch = null;
    target.mDeleteBtn = null;
    target.mListViewSearch = null;
    target.mLayoutNoResult = null;
  }
}
