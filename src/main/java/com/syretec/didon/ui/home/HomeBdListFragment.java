/*
 * Builds the shop list screen: a pager of two tab pages under a styled tab strip, plus a city
 * label that starts at the located city. Tapping the label opens SelectCityActivity, and a chosen
 * city updates the label and is posted as SelectCitySearchMapEvent. While its view exists the
 * fragment is registered on EventBus, so a SelectCitySearchListEvent posted elsewhere also updates
 * the label. Registration in onCreateFragment is paired with unregistration in onDestroyView.
 */
package com.syretec.didon.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solratro.mui.view.MPagerSlidingTabStrip;
import com.syretec.didon.R;
import com.syretec.didon.adapter.FragmentPageAdapter;
import com.syretec.didon.domain.BdType;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.envent.SelectCitySearchListEvent;
import com.syretec.didon.domain.envent.SelectCitySearchMapEvent;
import com.syretec.didon.map.LocationTask;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮店列表: 附近 / 好评 two tabs (HomeBdListNearFragment, HomeBdListPraiseFragment) and the city.
 */
public class HomeBdListFragment extends BaseFragment {

    MPagerSlidingTabStrip slidingTabView;
    ViewPager viewPager;
    TextView tvCity;

    /**
     * Shop category the shop searches are limited to; empty means all. Read by HomeMapFragment and
     * both tab lists when they build their requests.
     */
    public static String categoryId = "";
    /**
     * 选中的帮店类型, kept across screens like HomeListFragment.serviceTag.
     */
    public static BdType bdType;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleView(0);
        View view = getView(inflater, R.layout.fragment_home_bd_list, container);
        slidingTabView = (MPagerSlidingTabStrip) view.findViewById(R.id.home_bd_list_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.home_bd_list_pager);
        tvCity = (TextView) view.findViewById(R.id.home_bd_list_city);
        setOnClickListener(tvCity);
        // LocationTask.cityName is shown as is; the label changes only through the picker result
        // or a list event.
        tvCity.setText(LocationTask.cityName);

        // Pages and titles are matched by index, so both lists must keep the same order: 0 is 附近,
        // 1 is 好评.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(FragmentBuilde.builde(FragmentBuilde.HomeBdListNearFragmentId));
        list.add(FragmentBuilde.builde(FragmentBuilde.HomeBdListPraiseFragmentId));

        List<String> title = new ArrayList<>();
        title.add("附近");
        title.add("好评");
        // The pages belong to this fragment, so they live in its own child manager.
        viewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(), list, title));
        // Selected and unselected tabs share text size 14 and differ only in color (white against
        // white50); underline and dividers are transparent.
        slidingTabView.setIndicatorColor(getResources().getColor(R.color.accent));
        slidingTabView.setShouldExpand(false);
        slidingTabView.setTextColor(getResources().getColor(R.color.white50));
        slidingTabView.setSelectedTextColor(getResources().getColor(R.color.white));
        slidingTabView.setIsIndicatorLine(false);
        slidingTabView.setUnderlineColor(Color.TRANSPARENT);
        slidingTabView.setTextSize(14);
        slidingTabView.setSelectedTabTextSize(14);
        slidingTabView.setDividerColor(Color.TRANSPARENT);
        // Linked last, once the pager has its adapter and the strip is styled.
        slidingTabView.setViewPager(viewPager);

        // Registered last; onDestroyView unregisters, so each created view holds one registration.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_bd_list_city:
                // Request code 50 is not checked on return; onActivityResult acts on the result
                // code alone.
                startActivityForResult(SelectCityActivity.class, 50);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only RESULT_OK is handled, and it expects the picked city as the serializable
                // extra "data"; a null city changes nothing.
                BeanCity beanCity = (BeanCity) data.getSerializableExtra("data");
                if (beanCity != null) {
                    tvCity.setText(beanCity.getCityName());
                    // The label is set here directly, and the map search is told through the
                    // event.
                    EventBus.getDefault().post(new SelectCitySearchMapEvent(beanCity.getCityName()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread, which the TextView update needs.
     */
    public void onEventMainThread(SelectCitySearchListEvent event) {
        tvCity.setText(event.getCityName());
    }
}
