/*
 * Binds the refund screen's reason field and confirm button from the layout into an
 * OrderDoRefundActivity, and sends confirm taps to the activity's onClick. unbind clears both
 * references so the views are not held after teardown.
 */
package com.syretec.didon.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class OrderDoRefundActivity$$ViewBinder<T extends OrderDoRefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so the layout and the
    // activity's fields must stay in step.
    view = finder.findRequiredView(source, R.id.cancelReson, "field 'cancelReson'");
    target.cancelReson = finder.castView(view, R.id.cancelReson, "field 'cancelReson'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    // The debouncing listener ignores further taps until its own re-enable has run, so a fast
    // double tap does not send two refund requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.cancelReson = null;
    target.confirm = null;
  }
}
