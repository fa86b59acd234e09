/*
 * Binds the eight view fields of PwdForgetFragment to views in a layout and clears them again.
 * bind looks up each required view by resource id in the source through the Finder, casts it to
 * the field's type and assigns it. unbind sets the same fields back to null, so it belongs after
 * bind, once the views are no longer used.
 */
package com.syretec.didon.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class PwdForgetFragment$$ViewBinder<T extends PwdForgetFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than handing back null when the id is absent from the
        // source, and the quoted field name goes into that error message.
        view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.etVerify, "field 'etVerify'");
        target.etVerify = finder.castView(view, R.id.etVerify, "field 'etVerify'");
        view = finder.findRequiredView(source, R.id.img_verifyCode, "field 'imgVerifyCode'");
        target.imgVerifyCode = finder.castView(view, R.id.img_verifyCode, "field 'imgVerifyCode'");
        view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.etCode, "field 'etCode'");
        view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
        target.getCode = finder.castView(view, R.id.getCode, "field 'getCode'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
        view = finder.findRequiredView(source, R.id.cb_pwd, "field 'cbPwd'");
        target.cbPwd = finder.castView(view, R.id.cb_pwd, "field 'cbPwd'");
        view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish'");
        target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the fragment's references to its views so they can be released
        // once the view hierarchy is destroyed.
        target.etPhone = null;
        target.etVerify = null;
        target.imgVerifyCode = null;
        target.etCode = null;
        target.getCode = null;
        target.etPwd = null;
        target.cbPwd = null;
        target.btnFinish = null;
    }
}
