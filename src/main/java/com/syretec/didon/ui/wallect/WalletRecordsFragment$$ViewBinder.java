/*
 * Binds the list view and the empty-state layout (id layout_noData) into the fragment, failing if
 * either is missing from the inflated view, and sets both fields back to null on unbind.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class WalletRecordsFragment$$ViewBinder<T extends WalletRecordsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.layout_noData, "field 'layoutEmpty'");
    target.layoutEmpty = view;
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.layoutEmpty = null;
  }
}
