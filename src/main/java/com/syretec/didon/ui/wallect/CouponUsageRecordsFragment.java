/*
 * Lists coupon usage records through BaseOrderListFragment, loading them from a fixed absolute
 * address under the response key "records". Each row shows the date, a description and an amount
 * whose text format and color depend on the record's operation type. After the view is created,
 * the list is restyled with a white background, no dividers and side padding.
 */
package com.syretec.didon.ui.wallect;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.CouponRecord;
import com.syretec.didon.ui.order.BaseOrderListFragment;

public class CouponUsageRecordsFragment extends BaseOrderListFragment<CouponRecord> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.55:20000/rechargeCoupon/listRecord";
    }

    @Override
    protected String getTitle() {
        return "抵用券记录";
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected void onClickAdd(View v) {

    }

    @Override
    protected String showTips() {
        return "暂无抵用券记录~";
    }

    @Override
    protected CommonAdapter<CouponRecord> initListViewAdapter() {
        return new CommonAdapter<CouponRecord>(getContext(), R.layout.item_coupon_usage) {

            @Override
            public void convert(ViewHolder holder, CouponRecord item) {
                int operationType = item.getOperationType();
                TextView tvCouponNumber = holder.getView(R.id.tvCouponNumber);
                holder.setText(R.id.tvDate,item.getDateCreated());
                // The layout's original text colors are cached on first bind so a recycled row
                // that was turned red can be reset for a recharge.
                if (tvCouponNumber.getTag(R.id.tvCouponNumber) == null) {
                    tvCouponNumber.setTag(R.id.tvCouponNumber, tvCouponNumber.getTextColors());
                }
                // Type 1 is a recharge and uses the price format in the layout's default color. Type
                // 2 is a deduction. Any other value is shown as an expiry. Both deduction and
                // expiry use the coupon_usage format in red.
                if (operationType == 1) {
                    holder.setText(R.id.tvDesc, "抵用券充值");
                    tvCouponNumber.setText(getString(R.string.price, item.getChangeNum()));
                    tvCouponNumber.setTextColor((ColorStateList) tvCouponNumber.getTag(R.id.tvCouponNumber));
                } else if (operationType == 2) {
                    holder.setText(R.id.tvDesc, "抵用券抵扣");
                    tvCouponNumber.setText(getString(R.string.coupon_usage, item.getChangeNum()));
                    // The red color is set explicitly in both non-recharge branches, because a
                    // recycled row may still carry the default color.
                    tvCouponNumber.setTextColor(Color.parseColor("#F63854"));
                } else {
                    holder.setText(R.id.tvDesc, "抵用券过期");
                    tvCouponNumber.setText(getString(R.string.coupon_usage, item.getChangeNum()));
                    tvCouponNumber.setTextColor(Color.parseColor("#F63854"));
                }
            }
        };

    }

    @Override
    public String getKeyEntitie() {
        return "records";
    }

    @Override
    public void onListItemClick(CouponRecord item, AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setPadding takes pixels, so this gives 20 px on the left and 10 px on the right with no
        // top or bottom padding.
        swipeRefreshLayout.setBackgroundColor(Color.WHITE);
        listView.setDividerHeight(0);
        listView.setPadding(20,0,10,0);
    }
}
