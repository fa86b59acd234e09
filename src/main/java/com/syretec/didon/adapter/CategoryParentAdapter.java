/*
 * CommonAdapter over ServiceTag rows that shows each name and marks as selected at most one row,
 * the one whose holder position equals currentItemPos. The field starts at 0, so the first row is
 * selected until refreshUi stores another index. refreshUi then redraws every row, which deselects
 * the old row and selects the new one.
 */
package com.syretec.didon.adapter;

import android.content.Context;

import com.syretec.didon.R;
import com.syretec.didon.domain.ServiceTag;

import java.util.List;

public class CategoryParentAdapter extends CommonAdapter<ServiceTag> {

    private int currentItemPos;

    public CategoryParentAdapter(Context context, List<ServiceTag> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ServiceTag category) {

        holder.setText(R.id.tvTitle, category.getCategoryName());

        // The check is repeated for every bound row, and recycled views are explicitly reset to
        // unselected so that stale highlights do not persist.
        if (currentItemPos == holder.getPosition()) {
            holder.getView(R.id.tvTitle).setSelected(true);

        } else {
            holder.getView(R.id.tvTitle).setSelected(false);
        }
    }

    public void refreshUi(int currentItemPos) {
        this.currentItemPos = currentItemPos;
        notifyDataSetChanged();
    }
}
