/*
 * Binds the views of PayPasswordForgetFragment through ButterKnife. bind looks up each required
 * view in source by id and casts it into the matching fragment field. It also routes clicks on
 * getCode and btnOk to the fragment's onClick. unbind clears the same five fields. The fragment
 * calls ButterKnife.bind in onCreateFragment and ButterKnife.unbind in onDestroyView, so these
 * fields hold views only between those two calls.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;

import com.syretec.didon.R;

public class PayPasswordForgetFragment$$ViewBinder<T extends com.syretec.didon.ui.wallect.PayPasswordForgetFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every one of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
        target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
        view = finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCode'");
        target.verifyCode = finder.castView(view, R.id.verifyCode, "field 'verifyCode'");
        view = finder.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClick'");
        target.getCode = finder.castView(view, R.id.getCode, "field 'getCode'");
        // Both buttons share one onClick, which tells them apart by view id; the debouncing
        // wrapper filters rapid repeated taps before forwarding.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
        target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.virtualKeyboardView, "field 'virtualKeyboardView'");
        target.virtualKeyboardView = finder.castView(view, R.id.virtualKeyboardView, "field 'virtualKeyboardView'");
    }

    @Override
    public void unbind(T target) {
        target.phoneNumber = null;
        target.verifyCode = null;
        target.getCode = null;
        target.btnOk = null;
        target.virtualKeyboardView = null;
    }
}
