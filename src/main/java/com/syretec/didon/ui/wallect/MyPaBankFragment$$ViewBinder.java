/*
 * Binds three required views of MyPaBankFragment by id, casting each one to its field type, and
 * clears those fields in unbind. ButterKnife's findRequiredView throws if an id is not present in
 * the inflated layout, so the layout must keep all three ids.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class MyPaBankFragment$$ViewBinder<T extends MyPaBankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_totalMoney, "field 'tv_totalMoney'");
    target.tv_totalMoney = finder.castView(view, R.id.tv_totalMoney, "field 'tv_totalMoney'");
    view = finder.findRequiredView(source, R.id.tv_totalPerson, "field 'tv_totalPerson'");
    target.tv_totalPerson = finder.castView(view, R.id.tv_totalPerson, "field 'tv_totalPerson'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the fragment from holding views after its view is destroyed.
    target.tv_totalMoney = null;
    target.tv_totalPerson = null;
    target.listView = null;
  }
}
