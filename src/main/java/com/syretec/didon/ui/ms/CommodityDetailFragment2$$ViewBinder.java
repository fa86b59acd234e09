/*
 * Binds CommodityDetailFragment2's five view fields to views in its inflated layout and sends taps
 * on the pay view to the fragment's onClick. unbind clears those same fields. The fragment calls
 * ButterKnife.bind in onCreateFragment before it touches any of these fields.
 */
package com.syretec.didon.ui.ms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.countdownview.CountdownView;

import com.syretec.didon.R;

public class CommodityDetailFragment2$$ViewBinder<T extends CommodityDetailFragment2> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout has no view with this
        // id. castView then casts the view to the field's declared type.
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.commodity_recycler, "field 'mRecyclerView'"), R.id.commodity_recycler, "field 'mRecyclerView'");
        target.mLayoutCountDown = finder.castView((View) finder.findRequiredView(source, R.id.layout_countDown, "field 'mLayoutCountDown'"), R.id.layout_countDown, "field 'mLayoutCountDown'");
        target.mLayoutBuy = finder.castView((View) finder.findRequiredView(source, R.id.layout_buy, "field 'mLayoutBuy'"), R.id.layout_buy, "field 'mLayoutBuy'");
        target.mCountDownView = finder.castView((View) finder.findRequiredView(source, R.id.countDownView, "field 'mCountDownView'"), R.id.countDownView, "field 'mCountDownView'");
        // The pay view is looked up once and used for both the field and the click listener.
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'mBtnPay' and method 'onClick'");
        target.mBtnPay = finder.castView(view, R.id.tv_pay, "field 'mBtnPay'");
        // The debouncing listener drops rapid repeat taps before they reach the fragment. The
        // fragment's onClick applies its own ClickUtils check on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The fragment calls this through ButterKnife.unbind in onDestroyView, so it holds no view
        // references once its view is gone.
        target.mRecyclerView = null;
        target.mLayoutCountDown = null;
        target.mLayoutBuy = null;
        target.mCountDownView = null;
        target.mBtnPay = null;
    }
}
