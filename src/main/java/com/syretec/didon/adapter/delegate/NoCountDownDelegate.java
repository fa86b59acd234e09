package com.syretec.didon.adapter.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.ItemViewDelegate;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Sku;

/**
 * Flash-sale row of a commodity on sale or sold out: the rows CountDownDelegate does not take.
 */
public class NoCountDownDelegate implements ItemViewDelegate<Sku> {

    protected Activity activity;

    public NoCountDownDelegate(Activity activity) {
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
        return R.layout.item_ms_sku_sale;
    }

    @Override
    public boolean isForViewType(Sku item, int position) {
        return !SkuRows.isCountingDown(item);
    }

    @Override
    public void convert(ViewHolder holder, Sku sku, int position) {
        SkuRows.bindCommon(activity, holder, sku, showCoupon());
        holder.setText(R.id.msSkuSold, activity.getString(R.string.ms_sku_sold, sku.getTotalSelled()));
        TextView tvState = holder.getView(R.id.msSkuState);
        // Zero or negative stock is sold out, as on the detail page.
        if (sku.getStock() <= 0) {
            tvState.setText(R.string.ms_sku_sold_out);
            tvState.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else {
            tvState.setText(R.string.ms_sku_buy);
            tvState.setBackgroundColor(Color.parseColor("#F63854"));
        }
    }
}
