/*
 * Butter Knife view binder for MyInfoFragment that copies views from the inflated layout into the
 * fragment's fields and routes the clicks of the editable rows to its onClick. bind runs when the
 * fragment calls ButterKnife.bind; unbind runs from ButterKnife.unbind in onDestroyView, so the
 * fields are only non-null between those two calls. Each row is located, cast to its field type,
 * stored on the target and then given a listener, all in one pass over the layout.
 */
package com.syretec.didon.ui.my;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

// Generated code from Butter Knife. Do not modify!
public class MyInfoFragment$$ViewBinder<T extends com.syretec.didon.ui.my.MyInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated view, with source being the fragment's root view; findRequiredView
   * fails at once if an id is missing from the layout, so every id named here must exist in
   * fragment_my_info.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for each clickable row, so it is both stored as a field and
    // given a listener before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.itemHead, "field 'itemHead' and method 'onClick'");
    target.itemHead = finder.castView(view, R.id.itemHead, "field 'itemHead'");
    // Butter Knife's debouncing listener drops repeated clicks that arrive before the current one
    // has been posted, so a fast double tap cannot open two editors or dialogs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // All clickable rows share one handler on the fragment, which tells them apart by view
          // id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.itemName, "field 'itemName' and method 'onClick'");
    target.itemName = finder.castView(view, R.id.itemName, "field 'itemName'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.itemSex, "field 'itemSex' and method 'onClick'");
    target.itemSex = finder.castView(view, R.id.itemSex, "field 'itemSex'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.itemAge, "field 'itemAge' and method 'onClick'");
    target.itemAge = finder.castView(view, R.id.itemAge, "field 'itemAge'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.itemDes, "field 'itemDes' and method 'onClick'");
    target.itemDes = finder.castView(view, R.id.itemDes, "field 'itemDes'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.itemPhoto, "field 'itemPhoto' and method 'onClick'");
    target.itemPhoto = finder.castView(view, R.id.itemPhoto, "field 'itemPhoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.itemCity, "field 'itemCity' and method 'onClick'");
    target.itemCity = finder.castView(view, R.id.itemCity, "field 'itemCity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on the views are display-only: they are stored as fields but get no click
    // listener.
    target.mcHead = finder.castView(finder.findRequiredView(source, R.id.mcHead, "field 'mcHead'"), R.id.mcHead, "field 'mcHead'");
    target.userId = finder.castView(finder.findRequiredView(source, R.id.userId, "field 'userId'"), R.id.userId, "field 'userId'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.userName, "field 'userName'"), R.id.userName, "field 'userName'");
    target.userSex = finder.castView(finder.findRequiredView(source, R.id.userSex, "field 'userSex'"), R.id.userSex, "field 'userSex'");
    target.userAge = finder.castView(finder.findRequiredView(source, R.id.userAge, "field 'userAge'"), R.id.userAge, "field 'userAge'");
    target.userCity = finder.castView(finder.findRequiredView(source, R.id.userCity, "field 'userCity'"), R.id.userCity, "field 'userCity'");
    target.userDesc = finder.castView(finder.findRequiredView(source, R.id.userDesc, "field 'userDesc'"), R.id.userDesc, "field 'userDesc'");
    target.tvAuth = finder.castView(finder.findRequiredView(source, R.id.tvAuth, "field 'tvAuth'"), R.id.tvAuth, "field 'tvAuth'");
    // itemReal is bound only for its click and never stored as a field, which is why unbind does
    // not clear it.
    view = finder.findRequiredView(source, R.id.itemReal, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the fields so the fragment holds no views after its view is destroyed; the listeners
   * stay on the views themselves and go away with them.
   */
  @Override public void unbind(T target) {
    target.itemHead = null;
    target.itemName = null;
    target.itemSex = null;
    target.itemAge = null;
    target.itemDes = null;
    target.itemPhoto = null;
    target.itemCity = null;
    target.mcHead = null;
    target.userId = null;
    target.userName = null;
    target.userSex = null;
    target.userAge = null;
    target.userCity = null;
    target.userDesc = null;
    target.tvAuth = null;
  }
}
