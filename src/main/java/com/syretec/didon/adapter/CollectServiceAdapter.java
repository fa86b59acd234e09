/*
 * CommonAdapter bound to R.layout.item_collect_project that fills each row from the object
 * returned by a ServiceFavoritesInfoDto's getServiceInfo(). The constructor takes only a context,
 * so the layout is fixed. Each row gets the name, the price and unit joined with a slash, the buy
 * count followed by 人购买, and the logo loaded by URL.
 */
package com.syretec.didon.adapter;

import android.content.Context;

import com.syretec.didon.R;
import com.syretec.didon.domain.ServiceFavoritesInfoDto;

public class CollectServiceAdapter extends CommonAdapter<ServiceFavoritesInfoDto> {


    public CollectServiceAdapter(Context context) {
        super(context, R.layout.item_collect_project);
    }

    @Override
    public void convert(ViewHolder holder, ServiceFavoritesInfoDto item) {

        holder.setText(R.id.tvName, item.getServiceInfo().getServiceName());
        // For example, price 99 and unit 次 display as "99/次"; a null part shows as the text "null"
        // through string concatenation.
        holder.setText(R.id.tvMoney, item.getServiceInfo().getServicePrice() + "/" + item.getServiceInfo().getServiceUnit());
        holder.setText(R.id.tvNumber, item.getServiceInfo().getBuyNum() + "人购买");
        holder.setImageUrl(mContext, R.id.ivIcon, item.getServiceInfo().getLogo());
    }
}
