/*
 * Shows one order's details from the hosting activity's intent extras, fills the views, and hands
 * the order to OrderBottomView for its action buttons. It registers on the EventBus while its view
 * exists. A ServiceFinishEvent reloads the order from the server, and only the order status is
 * copied back before the views are refilled. A static isRefresh flag, shared by every instance,
 * makes the next onResume reload until a reload succeeds.
 */
package com.syretec.didon.ui.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.envent.ServiceFinishEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.chat.RongIMUtils;
import com.syretec.didon.view.OrderBottomView;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class OrderInfoFragment extends BaseFragment {

    ImageView ivIcon;
    TextView tvTitle;
    TextView tvPrice;
    TextView tvCity;
    TextView tvCustomer;
    TextView tvPlayMoney;
    TextView tvRemark;
    TextView tvOrderNumber;
    TextView tvOrderTime;
    MCircleImg mcHead;
    TextView publisherName;
    TextView tvCall;
    TextView tvTall;
    OrderBottomView orderBottomView;
    RelativeLayout itemInfo;

    Order data;
    MobileUserInfo userInfo;
    ServiceInfo serviceInfo;


    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleView(0);
        View root = getView(inflater, R.layout.fragment_order_info, container);
        ButterKnife.bind(this, root);
        // The activity's extras must hold "data" and "userInfo". showData dereferences userInfo
        // without a null check. The serviceInfo field is read here but never used; the views take
        // service details from data.getServiceInfo().
        data = (Order) getActivity().getIntent().getExtras().getSerializable("data");
        userInfo = (MobileUserInfo) getActivity().getIntent().getExtras().get("userInfo");
        serviceInfo = (ServiceInfo) getActivity().getIntent().getExtras().get("serviceInfo");
        showData();
        // Registered only after the first showData, so an event cannot refill views that are still
        // being filled.
        EventBus.getDefault().register(this);
        return root;
    }

    private void showData() {
        // Only a missing order is guarded. A null userInfo or a null service info on the order
        // still throws further down.
        if(data == null){
            return;
        }
        Glide.with(getActivity()).load(data.getServiceInfo().getLogo() + "?imageView2/1/w/100/h/100").into(ivIcon);
        tvTitle.setText(data.getServiceInfo().getServiceCategoryName());
        tvPrice.setText("￥"+data.getServiceInfo().getServicePrice()+"/"+data.getServiceInfo().getServiceUnit());
        tvCity.setText(data.getServiceInfo().getServiceCityName());
        tvCustomer.setText(data.getPublisherName() + " " + data.getPublisherMobile());
        tvPlayMoney.setText("￥" + data.getOrderPrice());
        // Only null gets the placeholder. An empty remark shows as blank.
        if (data.getRemark() == null) {
            tvRemark.setText("这个人很懒,什么都没有留下");
        } else {
            tvRemark.setText(data.getRemark());
        }
        tvOrderNumber.setText(data.getOrderCode());
        tvOrderTime.setText(data.getOrderDate());

        Glide.with(getActivity()).load(userInfo.getPortrait() + "?imageView2/1/w/100/h/100").into(mcHead);
        publisherName.setText(userInfo.getRealName());

        // The flag is true when the signed-in user is not the order's publisher. A user ID of "u2"
        // on an order published by "u1" passes true.
        orderBottomView.setData(data, !UserHelp.getInstance().getUserId().equals(data.getPublisherId()));
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first nulls the views. A late event would still call getOrderInfo, but its
        // callback checks getView before refilling.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Static, so it is shared by all instances and outlives any one fragment. onEvent sets it; a
     * successful reload clears it.
     */
    public static boolean isRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if(isRefresh){
            getOrderInfo();
        }
    }

    public void getOrderInfo() {
        // The callback's own data parameter shadows the field, so the field is reached as
        // OrderInfoFragment.this.data. The parsed list is ignored, and only
        // entities.orderInfo.orderStatus is used. A value of "4" becomes setOrderStatus(4).
        new ApiOrder().getOrder(data.getOrderId(), new HttpCallBackBean<List<Order>>() {
            @Override
            public void onSuccess(HttpResponse response, List<Order> data, int count) {
                Log.e("sd",response.msg);
                if(response.success){
                    //--仅仅需要更新订单状态即可
                    Map map = (Map) ((Map)response.entities).get("orderInfo");
                    OrderInfoFragment.this.data.setOrderStatus(Integer.parseInt(map.get("orderStatus").toString()));
                    // After onDestroyView getView returns null, so a late response only updates
                    // the order and skips the views.
                    if (getView() != null) {
                        showData();
                    }
                    // A failed request or a success false leaves the flag set, so the next resume
                    // tries again.
                    isRefresh = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }
    /**
     * The reload starts at once, and the flag is set as well. Until a reload succeeds and clears
     * it, each resume requests the order again.
     */
    public void onEvent(ServiceFinishEvent event) {
        getOrderInfo();
        isRefresh = true;
    }

   @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvCall:
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                String phone = data.getPickerMobile();
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
                startActivity(intent);
                break;
            case R.id.tvTall:
                RongIMUtils.startPrivateChat(getActivity(),data.getPickerId() , data.getPickerName());
                break;

            // Opens the user info of the picker, taken from the order, not of the publisher shown
            // in publisherName.
            case R.id.mcHead: //服务提供者信息  没有老板信息
                Bundle bundle = new Bundle();
                bundle.putString("userId",data.getPickerId());
                startFragment(FragmentBuilde.UserInfoFragmentId,bundle);
                break;
            case R.id.itemInfo:
                // Opens the detail of this order's service.
                ServiceInfoDetailActivity.showServiceInfo(getActivity(), data.getServiceInfo().getServiceId(), "0");
                break;
        }
    }

    /**
     * Picker identity and portrait come from the data field. Service details come from the order
     * parameter, so passing an order other than data mixes two orders into one NearbyUser.
     */
    public NearbyUser buildNearbyUser(Order order) {
        NearbyUser nearbyUser = new NearbyUser();
        nearbyUser.setUserId(data.getPickerId());
        nearbyUser.setRealName(data.getPickerName());
        nearbyUser.setLoginName(data.getPickerMobile());
        nearbyUser.setPortrait(data.getPortrait()); //-- 设置信息;
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setServiceId(order.getServiceId());
        serviceInfo.setServicePrice(order.getServicePrice());
        serviceInfo.setServiceName(order.getOrderName());
        serviceInfo.setServiceUnit(order.getServiceUnit());
        serviceInfo.setBuyNum(order.getBuyNum());
        serviceInfo.setServicePhoto(order.getServicePhoto());
        serviceInfo.setServiceCityName(order.getOrderCityName());
        // Concatenating with an empty string turns the city ID into text, whatever its numeric
        // type.
        serviceInfo.setServiceCityId(order.getOrderCityId() + "");
        nearbyUser.setServiceInfo(serviceInfo);
        return nearbyUser;
    }

    /**
     * Bound to itemInfo by the view binder and called before onClick(View).
     */
    public void onClick() {
    }
}
