/*
 * Loads each share entry's picture into R.id.iv with Glide, using the context kept by the
 * three-argument constructor.
 */
package com.syretec.didon.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.didon.R;
import com.syretec.didon.domain.ShareBean;

import java.util.List;

public class JBShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {


    private Context context;

    public JBShareAdapter(int layoutResId, List<ShareBean> data) {
        super(layoutResId, data);
    }

    public JBShareAdapter(Context context, int layoutResId, List<ShareBean> data) {
        this(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        ImageView iv = helper.getView(R.id.iv);
        // Glide is scoped to the stored context rather than to the item view.
        Glide.with(context).load(item.getPic()).into(iv);
    }
}
