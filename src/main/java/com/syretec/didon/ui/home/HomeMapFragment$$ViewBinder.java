/*
 * Connects HomeMapFragment's ten view fields to views looked up by id in the inflated layout, and
 * sends clicks on tvCity, ivLocation, mapPopTip_layout and redPackage to the fragment's single
 * onClick. The fragment calls bind right after inflating fragment_home, before any field is read,
 * and unbind later clears the same ten fields.
 */
package com.syretec.didon.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class HomeMapFragment$$ViewBinder<T extends HomeMapFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is not in the layout, and its quoted text names the
   * field and method that needed the view, so a renamed id fails at bind time rather than later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This local is reused so that each click listener lands on the same view whose field was just
    // set.
    View view;
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClick'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    // DebouncingOnClickListener drops clicks that arrive while one is still pending, so a rapid
    // double tap reaches onClick once; the tapped view is passed on so onClick can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = finder.castView(view, R.id.iv_location, "field 'ivLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a listener are looked up and cast in one expression.
    target.serviceItem = finder.castView((View) finder.findRequiredView(source, R.id.serviceItem, "field 'serviceItem'"), R.id.serviceItem, "field 'serviceItem'");
    target.serviceBar = finder.castView((View) finder.findRequiredView(source, R.id.serviceBar, "field 'serviceBar'"), R.id.serviceBar, "field 'serviceBar'");
    target.centerButton = finder.castView((View) finder.findRequiredView(source, R.id.mapPopTipBtn, "field 'centerButton'"), R.id.mapPopTipBtn, "field 'centerButton'");
    target.centerText = finder.castView((View) finder.findRequiredView(source, R.id.mapPopTip, "field 'centerText'"), R.id.mapPopTip, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.mapPopTip_layout, "field 'mapPopTip_layout' and method 'onClick'");
    target.mapPopTip_layout = finder.castView(view, R.id.mapPopTip_layout, "field 'mapPopTip_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rp_report_layout = finder.castView((View) finder.findRequiredView(source, R.id.rp_report_layout, "field 'rp_report_layout'"), R.id.rp_report_layout, "field 'rp_report_layout'");
    // The resource id is spelled redPakage while the field is redPackage; the fragment's onClick
    // switch matches R.id.redPakage, so the id must keep this spelling in both places.
    view = finder.findRequiredView(source, R.id.redPakage, "field 'redPackage' and method 'onClick'");
    target.redPackage = finder.castView(view, R.id.redPakage, "field 'redPackage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewFlipper = finder.castView((View) finder.findRequiredView(source, R.id.mViewFlipper, "field 'mViewFlipper'"), R.id.mViewFlipper, "field 'mViewFlipper'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners set in bind are not removed here.
    target.tvCity = null;
    target.ivLocation = null;
    target.serviceItem = null;
    target.serviceBar = null;
    target.centerButton = null;
    target.centerText = null;
    target.mapPopTip_layout = null;
    target.rp_report_layout = null;
    target.redPackage = null;
    target.mViewFlipper = null;
  }
}
