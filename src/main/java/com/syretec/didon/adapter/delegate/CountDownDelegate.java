package com.syretec.didon.adapter.delegate;

import android.app.Activity;

import cn.iwgang.countdownview.CountdownView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.ItemViewDelegate;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Sku;
import com.syretec.didon.domain.envent.CountDownFinishEvent;

import io.rong.eventbus.EventBus;

/**
 * Flash-sale row of a commodity in stock whose sale has not started: it counts down to the start
 * and, when the count reaches zero, posts CountDownFinishEvent so the list reloads.
 */
public class CountDownDelegate implements ItemViewDelegate<Sku> {

    protected Activity activity;

    public CountDownDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * The flash-sale list shows the coupon ratio; the nearby list does not.
     */
    protected boolean showCoupon() {
        return true;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ms_sku_countdown;
    }

    @Override
    public boolean isForViewType(Sku item, int position) {
        return SkuRows.isCountingDown(item);
    }

    @Override
    public void convert(ViewHolder holder, Sku sku, int position) {
        SkuRows.bindCommon(activity, holder, sku, showCoupon());
        CountdownView countdownView = holder.getView(R.id.msSkuCountdown);
        // A recycled row restarts with this item's time and drops the listener of the item it
        // showed before.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                EventBus.getDefault().post(new CountDownFinishEvent());
            }
        });
        countdownView.start(SkuRows.millisToStart(sku));
    }
}
