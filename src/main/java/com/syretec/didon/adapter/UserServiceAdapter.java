/*
 * Binds a service's name, price with unit, buyer count and logo into item_collect_project.
 */
package com.syretec.didon.adapter;

import android.content.Context;

import com.syretec.didon.R;
import com.syretec.didon.domain.ServiceInfo;

public class UserServiceAdapter extends CommonAdapter<ServiceInfo> {


    public UserServiceAdapter(Context context) {
        super(context, R.layout.item_collect_project);
    }

    @Override
    public void convert(ViewHolder holder, final ServiceInfo item) {

        holder.setText(R.id.tvName, item.getServiceName());
        // Unlike the home list, the price has no currency sign, so 50 and "hour" show as
        // "50/hour".
        holder.setText(R.id.tvMoney, item.getServicePrice() + "/" + item.getServiceUnit());
        holder.setText(R.id.tvNumber, item.getBuyNum() + "人购买");
        holder.setImageUrl(mContext, R.id.ivIcon, item.getLogo());


    }
}
