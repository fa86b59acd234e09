/*
 * Connects UserInfoFragment to its layout. bind looks up each view by id and casts it into the
 * matching field of the target. For the four clickable items it also installs a listener that
 * forwards the click to target.onClick. unbind clears all fifteen fields, and the fragment calls
 * it from onDestroyView so that late callbacks can see a torn-down view as a null field. bind must
 * run after the layout is inflated, since every lookup here is required.
 */
package com.syretec.didon.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception quoting this description when the id is absent, so
    // every id below must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead' and method 'onClick'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    // After a click, DebouncingOnClickListener ignores further clicks until the main thread has
    // run the reset it posts, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without a listener are only looked up and cast; castView raises an error naming the
    // field if the view is not of the field's type.
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.fuWuJieDan = finder.castView(finder.findRequiredView(source, R.id.fuWuJieDan, "field 'fuWuJieDan'"), R.id.fuWuJieDan, "field 'fuWuJieDan'");
    target.distance_date = finder.castView(finder.findRequiredView(source, R.id.distance_date, "field 'distance_date'"), R.id.distance_date, "field 'distance_date'");
    target.realName = finder.castView(finder.findRequiredView(source, R.id.realName, "field 'realName'"), R.id.realName, "field 'realName'");
    target.description = finder.castView(finder.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'");
    target.acceptNum = finder.castView(finder.findRequiredView(source, R.id.acceptNum, "field 'acceptNum'"), R.id.acceptNum, "field 'acceptNum'");
    view = finder.findRequiredView(source, R.id.itemCollect, "field 'itemCollect' and method 'onClick'");
    target.itemCollect = finder.castView(view, R.id.itemCollect, "field 'itemCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemShare, "field 'itemShare' and method 'onClick'");
    target.itemShare = finder.castView(view, R.id.itemShare, "field 'itemShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textView4 = finder.castView(finder.findRequiredView(source, R.id.textView4, "field 'textView4'"), R.id.textView4, "field 'textView4'");
    // itemChat is forwarded to onClick like the others; the fragment's switch has no case for it,
    // so only the base class handling applies.
    view = finder.findRequiredView(source, R.id.itemChat, "field 'itemChat' and method 'onClick'");
    target.itemChat = finder.castView(view, R.id.itemChat, "field 'itemChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.photoNumber = finder.castView(finder.findRequiredView(source, R.id.photoNumber, "field 'photoNumber'"), R.id.photoNumber, "field 'photoNumber'");
    target.serviceNumber = finder.castView(finder.findRequiredView(source, R.id.serviceNumber, "field 'serviceNumber'"), R.id.serviceNumber, "field 'serviceNumber'");
    target.serviceGridView = finder.castView(finder.findRequiredView(source, R.id.serviceGridView, "field 'serviceGridView'"), R.id.serviceGridView, "field 'serviceGridView'");
    target.photoGridView = finder.castView(finder.findRequiredView(source, R.id.photoGridView, "field 'photoGridView'"), R.id.photoGridView, "field 'photoGridView'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mcHead = null;
    target.tvName = null;
    target.fuWuJieDan = null;
    target.distance_date = null;
    target.realName = null;
    target.description = null;
    target.acceptNum = null;
    target.itemCollect = null;
    target.itemShare = null;
    target.textView4 = null;
    target.itemChat = null;
    target.photoNumber = null;
    target.serviceNumber = null;
    target.serviceGridView = null;
    target.photoGridView = null;
  }
}
