/*
 * Binds each CollegeSpreadInfo's text and name and fills a NineGridView from its images. Tapping
 * an image opens the preview through NineGridViewClickAdapter, and the save button is routed to
 * the adapter's child click listener.
 */
package com.syretec.didon.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.didon.R;
import com.syretec.didon.bean.CollegeSpreadInfo;
import com.syretec.didon.bean.SpreadImageInfo;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.SysUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpreadAdapter extends BaseQuickAdapter<CollegeSpreadInfo, BaseViewHolder> {

    public SpreadAdapter(int layoutResId, List<CollegeSpreadInfo> data) {
        super(layoutResId, data);
    }

    public SpreadAdapter(List<CollegeSpreadInfo> data) {
        super(data);
    }

    public SpreadAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeSpreadInfo item) {

        helper.setText(R.id.tvDesc, item.getText());
        helper.setText(R.id.tvTitle, item.getName());
        NineGridView nineGridView = helper.getView(R.id.nineGridView);

        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if(item.getImageVes() != null){
            for(SpreadImageInfo info:item.getImageVes()){
                ImageInfo imageInfo1 = new ImageInfo();
                // The square crop size is half of BaseActivity.width converted from dp to px. For
                // a width of 360 at density 3, that is 1080 / 2 = 540, giving ".../crop/540x540"
                // on the thumbnail while the big image keeps the plain source.
                int megW = SysUtils.dip2px(mContext, BaseActivity.width) / 2;
                imageInfo1.setThumbnailUrl(info.getSrc()+"?imageMogr2/auto-orient/thumbnail/!40p/gravity/Center/crop/"+megW+"x"+megW);
                imageInfo1.setBigImageUrl(info.getSrc());
                imageInfo.add(imageInfo1);
            }
        }
        // Visibility is set both ways, because a recycled row may still show an earlier row's
        // grid.
        if(imageInfo.size() > 0){
            nineGridView.setVisibility(View.VISIBLE);
            nineGridView.setAdapter(new NineGridViewClickAdapter(mContext,imageInfo));
        }else {
            nineGridView.setVisibility(View.GONE);
        }
        // The save button's clicks go to BaseQuickAdapter's item-child click listener.
        helper.addOnClickListener(R.id.itemSave);

    }
}
