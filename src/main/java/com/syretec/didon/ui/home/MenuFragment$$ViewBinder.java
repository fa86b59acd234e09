/*
 * Connects the menu fragment's fields to views in its inflated layout and routes clicks on four of
 * those views to the fragment's onClick. bind looks up each id in source through the Finder, casts
 * the view to the field's type and stores it on the target. unbind clears the same eleven fields.
 * The fragment calls bind right after inflation and unbind when its view is destroyed, so the
 * fields hold views only between those two calls.
 */
package com.syretec.didon.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class MenuFragment$$ViewBinder<T extends MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, so every id listed here must exist
    // in the layout; the text is used only in that error message.
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead' and method 'onClick'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // debounced, so rapid taps reach onClick once; the fragment tells the four clickable views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.verNo, "field 'verNo'");
    target.verNo = finder.castView(view, R.id.verNo, "field 'verNo'");
    view = finder.findRequiredView(source, R.id.editHead, "field 'editHead' and method 'onClick'");
    // No cast is needed because editHead is declared as a plain View.
    target.editHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvWSD, "field 'tvWSD'");
    target.tvWSD = finder.castView(view, R.id.tvWSD, "field 'tvWSD'");
    view = finder.findRequiredView(source, R.id.viewWSD, "field 'viewWSD'");
    target.viewWSD = finder.castView(view, R.id.viewWSD, "field 'viewWSD'");
    view = finder.findRequiredView(source, R.id.tvUserAgent, "field 'tvUserAgent' and method 'onClick'");
    target.tvUserAgent = finder.castView(view, R.id.tvUserAgent, "field 'tvUserAgent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutPpAgent, "field 'layoutPpAgent'");
    target.layoutPpAgent = finder.castView(view, R.id.layoutPpAgent, "field 'layoutPpAgent'");
    view = finder.findRequiredView(source, R.id.imgPpAgent, "field 'imgPpAgent'");
    target.imgPpAgent = finder.castView(view, R.id.imgPpAgent, "field 'imgPpAgent'");
    view = finder.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = finder.castView(view, R.id.ivSetting, "field 'ivSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.mcHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.verNo = null;
    target.editHead = null;
    target.tvWSD = null;
    target.viewWSD = null;
    target.tvUserAgent = null;
    target.layoutPpAgent = null;
    target.imgPpAgent = null;
    target.ivSetting = null;
  }
}
