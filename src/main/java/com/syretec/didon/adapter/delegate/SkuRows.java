package com.syretec.didon.adapter.delegate;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Sku;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.TimeUtils;

/**
 * What the flash-sale row delegates share: which rows count down, and the fields every row shows.
 */
final class SkuRows {

    private SkuRows() {
    }

    /**
     * Milliseconds until the sale opens; zero or less once it has started.
     */
    static long millisToStart(Sku sku) {
        return TimeUtils.string2Millis(sku.getSellStartTime()) - System.currentTimeMillis();
    }

    /**
     * A row counts down while there is stock and the sale has not started, the same split the
     * lists sort by.
     */
    static boolean isCountingDown(Sku sku) {
        return sku.getStock() > 0 && millisToStart(sku) > 0;
    }

    /**
     * Cover, name, prices and, when asked and positive, the coupon ratio.
     */
    static void bindCommon(Context context, ViewHolder holder, Sku sku, boolean showCoupon) {
        holder.setImageUrl(context, R.id.msSkuCover, sku.getCoverImg());
        holder.setText(R.id.msSkuName, sku.getName());
        holder.setText(R.id.msSkuPrice, "¥" + NumUtil.formatNum(sku.getSellPrice(), 2));
        TextView tvCost = holder.getView(R.id.msSkuCost);
        tvCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvCost.setText("¥" + NumUtil.formatNum(sku.getCost(), 2));
        TextView tvCoupon = holder.getView(R.id.msSkuCoupon);
        if (showCoupon && sku.getCouponRatio() > 0) {
            tvCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText(String.format(context.getString(R.string.ms_detail_coupon_ratio), sku.getCouponRatio()));
        } else {
            tvCoupon.setVisibility(View.GONE);
        }
    }
}
