/*
 * Lists the current user's order-taking history through BasePullToRefreshFragment, which gets the
 * request path, the response key orderInfos and the row adapter from here. Each row reuses the
 * item_tab_order layout with its bottom bar, divider and both tips hidden, and shows buyer,
 * service, price and date. Tapping the head image opens the buyer's profile, while taps on a whole
 * row and the add action do nothing.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.UserHelp;

public class JieDanHistoryFragment extends BasePullToRefreshFragment<Order> {

    @Override
    protected String getUrl() {
        // The user id is read from UserHelp on each call, and orderStatus ends the query with no
        // value.
        return "/order/findByUserIdAndStatus.do?pickerId=" + UserHelp.getInstance().getUserId() + "&orderStatus=";
    }

    @Override
    public String getKeyEntitie() {
        return "orderInfos";
    }

    @Override
    public void onListItemClick(Order entity, AdapterView parent, View view, int position, long id) {
    }

    @Override
    protected String getTitle() {
        return "接单记录";
    }

    @Override
    protected boolean isShowAddBtn() {
        // The add button stays hidden, which is why onClickAdd is empty.
        return false;
    }

    @Override
    protected void onClickAdd(View v) {

    }

    @Override
    protected String showTips() {
        return "";
    }

    @Override
    protected CommonAdapter initListViewAdapter() {
        CommonAdapter<Order> commonAdapter = new CommonAdapter<Order>(getContext(), R.layout.item_tab_order) {
            @Override
            public void convert(final ViewHolder holder,Order order) {
                // These four parts are hidden on every bind, so history rows never show actions or
                // tips.
                holder.getView(R.id.orderBottomView).setVisibility(View.GONE);
                holder.getView(R.id.order_divider_line).setVisibility(View.GONE);
                holder.getView(R.id.tvTips).setVisibility(View.GONE);
                holder.getView(R.id.tvTips2).setVisibility(View.GONE);

                holder.setText(R.id.tvName, "买家:" + order.getPublisherName());
                holder.setImageUrl(getActivity(), R.id.mcHead,order.getServicePortrait());
                holder.setImageUrl(getActivity(), R.id.ivIcon,order.getLogo());
                holder.setText(R.id.tvTitle, "服务项目:" + order.getOrderName());
                // For servicePrice 50 and serviceUnit hour, the line reads 服务价格:￥50/hour.
                holder.setText(R.id.tvPrice, "服务价格:￥" + order.getServicePrice() + "/" + order.getServiceUnit());
                holder.setText(R.id.tvTime, order.getOrderDate());
                holder.setOnClickListener(R.id.mcHead, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The order is looked up by the holder's position when the tap happens,
						// not taken from the one passed to convert, so the tap matches the item
						// the row shows at that moment.
						Order order = JieDanHistoryFragment.this.commonAdapter.getItem(holder.getPosition());
						Bundle bundle = new Bundle();
						bundle.putString("userId", order.getPublisherId());
						startFragment(FragmentBuilde.UserInfoFragmentId, bundle);
					}
				});
            }
        };
        return commonAdapter;
    }

    /**
     * Builds a NearbyUser from the picker's side of the order: the login name comes from the
     * picker's mobile number, and the service fields go into a new ServiceInfo whose city id is
     * turned into text by string concatenation.
     */
    public NearbyUser buildNearbyUser(Order order) {
        NearbyUser nearbyUser = new NearbyUser();
        nearbyUser.setUserId(order.getPickerId());
        nearbyUser.setRealName(order.getPickerName());
        nearbyUser.setLoginName(order.getPickerMobile());
        nearbyUser.setPortrait(order.getPortrait());
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setServiceId(order.getServiceId());
        serviceInfo.setServicePrice(order.getServicePrice());
        serviceInfo.setServiceName(order.getOrderName());
        serviceInfo.setServiceUnit(order.getServiceUnit());
        serviceInfo.setBuyNum(order.getBuyNum());
        serviceInfo.setServicePhoto(order.getServicePhoto());
        serviceInfo.setServiceCityName(order.getOrderCityName());
        serviceInfo.setServiceCityId(""+order.getOrderCityId());
        nearbyUser.setServiceInfo(serviceInfo);
        return nearbyUser;
    }

}
