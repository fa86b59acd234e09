/*
 * Binds the four views that MsCommodityFragment2 reads into its package-visible fields by resource
 * id, and clears them again. bind finds each id under the given source and casts it to the field's
 * type, passing a field label for error messages. unbind nulls the same four fields.
 */
package com.syretec.didon.ui.ms;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class MsCommodityFragment2$$ViewBinder<T extends MsCommodityFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.layout_noData, "field 'layout_noData'");
    target.layout_noData = (RelativeLayout) finder.castView(view, R.id.layout_noData, "field 'layout_noData'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = (TextView) finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the fragment's onDestroyView; after this, any later
    // callback that reads these fields sees null.
    target.mListView = null;
    target.layout_noData = null;
    target.tvDesc = null;
    target.mSwipeRefreshLayout = null;
  }
}
