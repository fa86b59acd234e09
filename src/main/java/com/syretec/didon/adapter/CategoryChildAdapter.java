/*
 * BaseQuickAdapter that renders each ServiceTag as a title in R.id.tvTitle, styled by the tag's
 * level and selection flag. A tag whose child category is "3" gets the third-level style whatever
 * its selection. Other tags switch between a red background with white text and a white background
 * with gray text. The style comes from each item's isSelected(), so changing selection means
 * updating the items and redrawing.
 */
package com.syretec.didon.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.didon.R;
import com.syretec.didon.domain.ServiceTag;

import java.util.List;

public class CategoryChildAdapter extends BaseQuickAdapter<ServiceTag, BaseViewHolder> {

    private int currentItemPos = -1;
    private List<ServiceTag> data;

    public CategoryChildAdapter(int layoutResId, List<ServiceTag> data) {
        super(layoutResId, data);

        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceTag item) {

        TextView title = helper.getView(R.id.tvTitle);
        helper.setText(R.id.tvTitle, item.getCategoryName());

        // The comparison is written as a constant "3" against the value, so a null child category
        // falls through to the second-level branch instead of throwing.
        if ("3".equals(item.getChildCategory())) {
            title.setBackgroundResource(R.drawable.bg_category_third);
            title.setTextColor(Color.parseColor("#666666"));
        } else {

            if (item.isSelected()) {
                title.setBackgroundResource(R.drawable.bg_category_second_red);
                title.setTextColor(Color.parseColor("#ffffff"));

            } else {
                title.setBackgroundResource(R.drawable.bg_category_second_white);
                title.setTextColor(Color.parseColor("#666666"));
            }
        }
        // This runs after the style branches, so it overrides any background chosen above;
        // TextUtils.isEmpty treats null and "" alike, and color 0 is fully transparent.
        if (TextUtils.isEmpty(item.getCategoryName())) {
            title.setBackgroundColor(0);
        }
    }

    @Override
    public void setNewData(List<ServiceTag> data) {
        currentItemPos = -1;
        super.setNewData(data);
    }

    public void refreshUi(int currentItemPos) {
        this.currentItemPos = currentItemPos;
        notifyDataSetChanged();
    }
}
