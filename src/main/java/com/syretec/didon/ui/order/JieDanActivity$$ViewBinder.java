/*
 * Extends the BaseJiedanActivity binder. bind first lets the parent bind its views, then finds the
 * swipe pager, the cbTZJD check box, tvSeting and showTips in the same source and stores them on
 * the target. unbind clears the parent's fields first, then these four. showTips is stored as a
 * plain View, so it needs no cast.
 */
package com.syretec.didon.ui.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class JieDanActivity$$ViewBinder<T extends JieDanActivity> extends BaseJiedanActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.swipe_view, "field 'swipeView'");
    target.swipeView = (ViewPager) finder.castView(view, R.id.swipe_view, "field 'swipeView'");
    view = finder.findRequiredView(source, R.id.cbTZJD, "field 'cbTZJD'");
    target.cbTZJD = (CheckBox) finder.castView(view, R.id.cbTZJD, "field 'cbTZJD'");
    view = finder.findRequiredView(source, R.id.tvSeting, "field 'tvSeting'");
    target.tvSeting = (TextView) finder.castView(view, R.id.tvSeting, "field 'tvSeting'");
    view = finder.findRequiredView(source, R.id.showTips, "field 'showTips'");
    target.showTips = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.swipeView = null;
    target.cbTZJD = null;
    target.tvSeting = null;
    target.showTips = null;
  }
}
