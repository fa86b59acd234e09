/*
 * Shows a second shop list. It is fetched from the shop list endpoint instead of the nearby one
 * but uses the same "shopList" key, row layout, detail screen and refresh events as the nearby
 * list. Each row shows name, category, order count, address, distance, cover image and a star
 * rating. The fragment registers on the default EventBus in onCreateView and unregisters in
 * onDestroy. Unlike the nearby list, it has no isRefresh flag and leaves the inherited isLoadMore
 * setting alone.
 */
package com.syretec.didon.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Shop;
import com.syretec.didon.domain.envent.BangDianTypeEvent;
import com.syretec.didon.domain.envent.SelectCitySearchListEvent;
import com.syretec.didon.map.LocationTask;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.order.BaseOrderListFragment;
import com.syretec.didon.ui.shop.ShopDetailActivity;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.view.StarBar;

import io.rong.eventbus.EventBus;

/**
 * * 帮店列表  好评
 */

public class HomeBdListPraiseFragment extends BaseOrderListFragment<Shop> {

    @Override
    protected void initView(View mView) {
        super.initView(mView);
        swipeRefreshLayout.setPadding(0, 0, 0, 0);
    }


    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    public String getKeyEntitie() {
        return "shopList";
    }

    @Override
    protected String getUrl() {
        // The address is rebuilt on every load from the shared static category and coordinates, so
        // both shop tabs query with the same values.
        return "http://203.0.113.10:20000/shop/list?categoryId=" + HomeBdListFragment.categoryId + "&lng=" + LocationTask.longitude + "&lat=" + LocationTask.latitude;
    }

    @Override
    public void onListItemClick(Shop item, AdapterView<?> parent, View view, int position, long id) {
        if (item != null) {
            ShopDetailActivity.show(getActivity(), item.getShopId(), "1");
        }
    }

    @Override
    protected void onClickAdd(View v) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected CommonAdapter<Shop> initListViewAdapter() {

        // Rows reuse the nearby list's layout. A null item returns before any view is set.
        return new CommonAdapter<Shop>(getContext(), R.layout.item_home_bd_list) {
            @Override
            public void convert(ViewHolder holder, final Shop item) {
                if (item == null) {
                    return;
                }
                holder.setText(R.id.tvTitle, item.getShopName());
                // The category label is set only when the shop carries a category object, which
                // avoids a null dereference on shops without one.
                if (item.getShopCategory() != null) {
                    holder.setText(R.id.tvCategoryName, item.getShopCategory().getCategoryName());
                }
                holder.setText(R.id.tvBuy, item.getOrderQuantity() + "单");
                holder.setText(R.id.tvPlace, item.getAddr());
                holder.setText(R.id.tvDistance, item.getDistance() + "km");
                holder.setImageUrl(HomeBdListPraiseFragment.this.getContext(), R.id.ivIcon, item.getCover());

                // A missing score shows an empty bar. The return is last because nothing after it
                // fills other views.
                if (item.getScore() == null) {
                    ((StarBar) holder.getView(R.id.starBar)).setStarMark(0f);
                    return;
                }

                // The score is rounded to two places as text and parsed back, so a formatter
                // result that is not a number would throw NumberFormatException here.
                Float value = Float.valueOf(NumUtil.formatNum(item.getScore(), 2));
                StarBar starBar = ((StarBar) holder.getView(R.id.starBar));
                starBar.setStarMark(value);

            }
        };
    }


    @Override
    protected boolean isShowAddBtn() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarding with isRegistered keeps onCreateView, which can run more than once per
        // instance, from registering twice before onDestroy unregisters.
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
        return "没有搜索到好评帮店";
    }
    /**
     * Both event handlers only reload; the new category or city is read from static fields when
     * getUrl runs.
     */
    public void onEventMainThread(BangDianTypeEvent bean) {

        this.refreshing();
    }

    public void onEventMainThread(SelectCitySearchListEvent bean) {

        this.refreshing();
    }
}
