/*
 * Binds the three views PayPasswordFragment uses, looking each up by id through ButterKnife, and
 * clears them again in unbind. No click listeners are attached here; the fragment registers its
 * own listener on passwordView in onCreateFragment.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;

import com.syretec.didon.R;

public class PayPasswordFragment$$ViewBinder<T extends com.syretec.didon.ui.wallect.PayPasswordFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id must exist in the view passed as source, otherwise findRequiredView fails during
        // bind.
        view = finder.findRequiredView(source, R.id.passwordView, "field 'passwordView'");
        target.passwordView = finder.castView(view, R.id.passwordView, "field 'passwordView'");
        view = finder.findRequiredView(source, R.id.virtualKeyboardView, "field 'virtualKeyboardView'");
        target.virtualKeyboardView = finder.castView(view, R.id.virtualKeyboardView, "field 'virtualKeyboardView'");
        view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
        target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    }

    @Override
    public void unbind(T target) {
        target.passwordView = null;
        target.virtualKeyboardView = null;
        target.tips = null;
    }
}
