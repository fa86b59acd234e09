/*
 * Binds each ServiceInfo into item_service: logo, name, type, publish date, counts and price.
 */
package com.syretec.didon.adapter;

import android.content.Context;

import com.syretec.didon.R;
import com.syretec.didon.domain.ServiceInfo;

public class ServiceAdapter extends CommonAdapter<ServiceInfo> {


    public ServiceAdapter(Context context) {
        super(context, R.layout.item_service);
    }

    @Override
    public void convert(ViewHolder holder, ServiceInfo item) {
        holder.setImageUrl(mContext,R.id.ivIcon, item.getLogo());
        holder.setText(R.id.tvTitle, item.getServiceName());
        holder.setText(R.id.tvLine, item.getServiceType());
        holder.setText(R.id.tvTime, item.getPublishDate());
        // The "" + prefix turns each number into a String before it is shown.
        holder.setText(R.id.tvCollect, "" + item.getFavouriteNum());
        holder.setText(R.id.tvScore, "" + item.getScore());
        holder.setText(R.id.tvBuy, "" + item.getBuyNum());
        // The price and unit are joined with no separator between them.
        holder.setText(R.id.tvPrice, "￥" + item.getServicePrice()+item.getServiceUnit());
    }
}
