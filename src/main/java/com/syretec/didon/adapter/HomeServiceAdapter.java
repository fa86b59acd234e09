/*
 * Binds nearby users and their optional service into rows of item_home_list through CommonAdapter.
 * Each bind stores the row position on the avatar. Tapping the avatar reads that position back,
 * looks up the user and opens the user-info fragment in FragmentSingleActivity with the userId.
 */
package com.syretec.didon.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syretec.didon.R;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.util.NumUtil;

public class HomeServiceAdapter extends CommonAdapter<NearbyUser> implements View.OnClickListener {

    public HomeServiceAdapter(Context context) {
        super(context, R.layout.item_home_list);

    }

    @Override
    public void convert(ViewHolder viewHolder, NearbyUser item) {
        TextView tvName = viewHolder.getView(R.id.tvName);
        tvName.setText(item.getRealName());
        // The name's enabled state follows isMan, not whether the name can be tapped.
        tvName.setEnabled(item.isMan());
        // The distance is run through NumUtil.formatNum with 2 and shown between "距离" and "km".
        viewHolder.setText(R.id.tvJuli, "距离" + NumUtil.formatNum(Double.valueOf(item.getDistance()), 2) + "km");

        ServiceInfo service = item.getServiceInfo();
        // Without a service the service views are cleared; the avatar, badge and click tag are still bound.
        if (service == null) {
            viewHolder.setText(R.id.tvTitle, "");
            viewHolder.setText(R.id.tvContent, "");
            viewHolder.setText(R.id.tvCategoryName, "");
            viewHolder.setText(R.id.tvPrice, "");
            viewHolder.setText(R.id.tvCollect, "");
            viewHolder.setText(R.id.tvScore, "");
            viewHolder.setText(R.id.tvBuy, "");
            // Rows are recycled, so clearing the icon through Glide cancels any earlier row's logo
            // load and removes its image.
            Glide.with(getActivity()).clear(viewHolder.<View>getView(R.id.ivIcon));
            viewHolder.getView(R.id.tvVideoSM).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.tvChannel).setVisibility("T".equals(item.getIsChannerDep()) ? View.VISIBLE : View.GONE);
            viewHolder.setHeadImageUrl(getActivity(), R.id.mcHead, item.getPortrait());
            View head = viewHolder.getView(R.id.mcHead);
            // The keyed tag holds this row's position for onClick. It is rewritten on every bind
            // because views move between rows.
            head.setTag(R.id.tv, viewHolder.getPosition());
            head.setOnClickListener(this);
            return;
        }


        viewHolder.setText(R.id.tvTitle, service.getServiceName());
        viewHolder.setText(R.id.tvContent, service.getServiceConent());
        viewHolder.setText(R.id.tvCategoryName, service.getServiceCategoryName());
        // The price and unit are joined by a slash, so 50 and "hour" show as "￥50/hour".
        viewHolder.setText(R.id.tvPrice, "￥" + service.getServicePrice() + "/" + service.getServiceUnit());
        viewHolder.setText(R.id.tvCollect, "" + service.getFavouriteNum());

        viewHolder.setText(R.id.tvScore, service.getScore() + "分");
        viewHolder.setText(R.id.tvBuy, service.getBuyNum() + "人购买");

        viewHolder.setImageUrl(getActivity(), R.id.ivIcon, service.getServiceLogo());
        viewHolder.setHeadImageUrl(getActivity(), R.id.mcHead, item.getPortrait());

        // INVISIBLE keeps the video mark's space, while the channel badge below uses GONE and
        // gives its space up.
        if (TextUtils.isEmpty(service.getVideoUrl())) {
            viewHolder.getView(R.id.tvVideoSM).setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getView(R.id.tvVideoSM).setVisibility(View.VISIBLE);
        }

        // Only the exact string "T" shows the channel badge; any other value, null included, hides
        // it.
        if ("T".equals(item.getIsChannerDep())) {
            viewHolder.getView(R.id.tvChannel).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.tvChannel).setVisibility(View.GONE);
        }

        View mcHead = viewHolder.getView(R.id.mcHead);
        mcHead.setTag(R.id.tv, viewHolder.getPosition());
        mcHead.setOnClickListener(this);


    }

    public Context getActivity() {
        return mContext;
    }

    /**
     * The fragment index and the bundle travel as extras, with the bundle under "data", and the
     * activity is started from the adapter's context.
     */
    protected void startFragment(int fragmentIndex,Bundle bundle) {
        Intent intent = new Intent(getActivity(), FragmentSingleActivity.class);
        intent.putExtra("data",bundle);
        intent.putExtra(FragmentSingleActivity.TAG_FRAGMENT_ID,fragmentIndex);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // The position comes from the tag set at the last bind, so it matches the row the avatar
        // currently shows.
        NearbyUser user=getItem((int)v.getTag(R.id.tv));
        Bundle bundle=new Bundle();
        bundle.putString("userId",user.getUserId());
        startFragment(FragmentBuilde.UserInfoFragmentId,bundle);

    }
}
