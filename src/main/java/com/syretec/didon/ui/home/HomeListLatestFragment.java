/*
 * Shows the latest services list, using the gender filter, selected category names, current city
 * and user id in the request. The base list fragment fetches the address from getUrl, reads the
 * "serviceInfos" entry and draws each ServiceInfoDTO with the adapter built here. The filter is
 * loaded from shared preferences in initView, replaced and saved when a SortServiceEvent arrives,
 * and read again on every reload. The fragment registers on the default EventBus in onCreateView
 * and unregisters in onDestroy. Category, city and sort events all call refreshing(), and tapping
 * a row or the publisher's head opens the service detail or the publisher's profile.
 */
package com.syretec.didon.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.ServiceInfoDTO;
import com.syretec.didon.domain.envent.CategoryEvent;
import com.syretec.didon.domain.envent.SelectCitySearchListEvent;
import com.syretec.didon.domain.envent.SortServiceEvent;
import com.syretec.didon.map.LocationTask;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.order.BaseOrderListFragment;
import com.syretec.didon.util.UserHelp;

import io.rong.eventbus.EventBus;

/**
 * * 服务列表 - 最新
 */

public class HomeListLatestFragment extends BaseOrderListFragment<ServiceInfoDTO> {

    /**
     * Separate from HomeListFragment.sex; it is filled only from preferences or from a
     * SortServiceEvent.
     */
    public static String sex = "";

    @Override
    protected void initView(View mView) {
        super.initView(mView);
        swipeRefreshLayout.setPadding(0, 0, 0, 0);
        // Restores the last chosen filter so the first load after a restart uses it.
        sex = SharedUtil.getString(getActivity(), "sex");
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    @Override
    public String getKeyEntitie() {
        return "serviceInfos";
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected String getUrl() {
        // Category names, city and user id are read from other classes' static state or helpers on
        // each call. All values are joined as plain text with no encoding.
        return "http://203.0.113.10:20000/serviceInfo/listLast?categoryNames=" + ServiceTagSelectActivity.categoryNames + "&cityName=" + LocationTask.cityName + "&userId=" + UserHelp.getInstance().getUserId() + "&sex=" + sex;
    }

    @Override
    public void onListItemClick(ServiceInfoDTO item, AdapterView<?> parent, View view, int position, long id) {
        if (item != null) {
            ServiceInfoDetailActivity.showServiceInfo(getActivity(), item.getServiceId(), "1");
        }
    }

    @Override
    protected void onClickAdd(View v) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected CommonAdapter<ServiceInfoDTO> initListViewAdapter() {
        return new CommonAdapter<ServiceInfoDTO>(getContext(), R.layout.item_home_list) {
            @Override
            public void convert(final ViewHolder holder, final ServiceInfoDTO item) {

                // Publisher details are filled only when user info is present; the rest of the row
                // does not depend on it.
                MobileUserInfo userInfo = item.getUserInfo();
                if (userInfo != null) {

                    final TextView tvName = holder.getView(R.id.tvName);
                    tvName.setText(userInfo.getRealName());
                    holder.setImageUrl(HomeListLatestFragment.this.getActivity(), R.id.mcHead, userInfo.getPortrait());
                    // Gender 1 gets one icon; every other value, including 0, gets the other icon.
                    if (userInfo.getGender() == 1) {
                        Drawable nav_up = ContextCompat.getDrawable(HomeListLatestFragment.this.getContext(), R.drawable.wd_boby);
                        // setCompoundDrawables draws using the drawable's bounds, so the bounds
                        // are set to its minimum size first or the icon would have no size.
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

                        tvName.setCompoundDrawables(null, null, nav_up, null);

                    } else {
                        Drawable nav_up = ContextCompat.getDrawable(HomeListLatestFragment.this.getContext(), R.drawable.wd_girl);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

                        tvName.setCompoundDrawables(null, null, nav_up, null);

                    }
                }
                holder.setText(R.id.tvJuli, "距离" + item.getDistance() + "km");
                holder.setText(R.id.tvTitle, item.getServiceName());
                holder.setText(R.id.tvContent, item.getServiceConent());
                holder.setText(R.id.tvCategoryName, item.getServiceCategoryName());
                holder.setText(R.id.tvPrice, "￥" + item.getServicePrice() + "/" + item.getServiceUnit());
                holder.setText(R.id.tvCollect, item.getFavouriteNum() + "");
                holder.setText(R.id.tvScore, item.getScore() + "分");
                holder.setText(R.id.tvBuy, item.getBuyNum() + "人购买");
                holder.setImageUrl(HomeListLatestFragment.this.getActivity(), R.id.ivIcon, item.getServiceLogo());
                // INVISIBLE keeps the video tag's space in the row; the channel tag below uses
                // GONE and gives its space up.
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    holder.getView(R.id.tvVideoSM).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.tvVideoSM).setVisibility(View.VISIBLE);
                }
                // The channel tag shows only when the publisher's flag is the exact string "T";
                // null user info or any other value hides it.
                if (item.getUserInfo() != null && "T".equals(item.getUserInfo().getIsChannerDep())) {

                    holder.getView(R.id.tvChannel).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tvChannel).setVisibility(View.GONE);
                }

                // The listener is attached on each bind, so it replaces the one a recycled row
                // had.
                holder.setOnClickListener(R.id.mcHead, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is looked up by the holder's position at click time rather than
                        // taken from the bind, so the tap resolves to whichever item the row shows
                        // then.
                        ServiceInfoDTO item = commonAdapter.getItem(holder.getPosition());
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", item.getPublisherId());
                        startFragment(FragmentBuilde.UserInfoFragmentId, bundle);
                    }
                });
            }
        };

    }


    @Override
    protected boolean isShowAddBtn() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check prevents a second registration when the view is re-created, since
        // unregistering waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String showTips() {
        return "没有搜索到最新服务";
    }


    public void onEventMainThread(CategoryEvent bean) {

        this.refreshing();
    }

    public void onEventMainThread(SelectCitySearchListEvent bean) {

        this.refreshing();
    }

    /**
     * Saves the new filter before reloading, so the request and the next start both use it.
     * Example: choosing the dialog's second option posts "1", which is stored and sent as sex=1.
     */
    public void onEventMainThread(SortServiceEvent bean) {
        sex = bean.getSex();
        SharedUtil.putString(getActivity(),"sex",sex);
        this.refreshing();
    }
}
