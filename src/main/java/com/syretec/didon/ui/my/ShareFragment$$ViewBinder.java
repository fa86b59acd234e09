/*
 * Wires ShareFragment's views to its fields and routes clicks on four of them to onViewClicked,
 * which tells them apart by view id. Every lookup is required, so bind throws if fragment_share
 * lacks any of the seven ids; unbind only nulls the fields.
 */
package com.syretec.didon.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_qrCode, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.iv_qrCode, "field 'ivQrCode'");
    view = finder.findRequiredView(source, R.id.tv_invitationCode, "field 'tv_invitationCode'");
    target.tv_invitationCode = finder.castView(view, R.id.tv_invitationCode, "field 'tv_invitationCode'");
    view = finder.findRequiredView(source, R.id.itemMyVip, "field 'itemMyVip' and method 'onViewClicked'");
    // itemMyVip is a plain View field, so the found view is stored without a cast.
    target.itemMyVip = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMyBangBangNum, "field 'tvMyBangBangNum'");
    target.tvMyBangBangNum = finder.castView(view, R.id.tvMyBangBangNum, "field 'tvMyBangBangNum'");
    // The scan icon is bound here too, and ShareFragment's onClick also forwards to onViewClicked,
    // so both paths reach the same case.
    view = finder.findRequiredView(source, R.id.actionBarRightIv, "field 'actionBarRightIv' and method 'onViewClicked'");
    target.actionBarRightIv = finder.castView(view, R.id.actionBarRightIv, "field 'actionBarRightIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The layout ids btn1 and btn2 map to btnInvitePartner and btnInviteMember; onViewClicked
    // switches on the ids, not the field names.
    view = finder.findRequiredView(source, R.id.btn1, "field 'btnInvitePartner' and method 'onViewClicked'");
    target.btnInvitePartner = finder.castView(view, R.id.btn1, "field 'btnInvitePartner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn2, "field 'btnInviteMember' and method 'onViewClicked'");
    target.btnInviteMember = finder.castView(view, R.id.btn2, "field 'btnInviteMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivQrCode = null;
    target.tv_invitationCode = null;
    target.itemMyVip = null;
    target.tvMyBangBangNum = null;
    target.actionBarRightIv = null;
    target.btnInvitePartner = null;
    target.btnInviteMember = null;
  }
}
