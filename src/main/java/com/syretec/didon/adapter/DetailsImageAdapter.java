/*
 * BaseQuickAdapter over image URL strings that decodes each one with Glide into
 * R.id.equipment_info_item_iv. It shows tx_zl_tx while loading and on error. The custom target
 * replaces Glide's default display step: it rescales each bitmap before setting it. The width used
 * for scaling comes from the activity, which only the three-argument constructor with an Activity
 * stores.
 */
package com.syretec.didon.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.didon.R;
import com.syretec.didon.util.SysUtils;

import java.util.List;

/**
 * Detail images, each scaled to the width of the activity.
 */

public class DetailsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DetailsImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public DetailsImageAdapter(List<String> data) {
        super(data);
    }

    public DetailsImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Read only inside the Glide callback to obtain the target width; it stays null unless the
     * constructor taking an Activity ran.
     */
    Activity activity;

    public DetailsImageAdapter(int layoutResId, List<String> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView iv = helper.getView(R.id.equipment_info_item_iv);
        Glide.with(mContext).asBitmap().load(item).error(R.drawable.tx_zl_tx).placeholder(R.drawable.tx_zl_tx)
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The float cast avoids integer division: a width of 1080 over a 720-pixel
                        // bitmap gives 1.5 instead of 1.
                        float scaleWidth = ((float) SysUtils.getWidth(activity)) / bitmap.getWidth();
                        Matrix matrix = new Matrix();
                        // Applying the same factor to both axes keeps the aspect ratio, so a
                        // 720x400 bitmap with factor 1.5 becomes 1080x600.
                        matrix.postScale(scaleWidth, scaleWidth);
                        // Passing true filters while scaling; because onResourceReady is
                        // overridden without calling super, this scaled copy is the only bitmap
                        // the view receives.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        iv.setImageBitmap(bitmap);
                    }
                });
    }

}
