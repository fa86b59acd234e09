/*
 * Hosts the home service screen: a city label, a sort button and two swipeable tabs, one for
 * nearby services and one for the latest services. onCreateView binds the views, builds both child
 * fragments, styles the tab strip and registers on the default EventBus, and onDestroyView undoes
 * the binding and the registration. Picking a city through the city screen updates the label and
 * posts a map search event. Choosing a sort option stores a gender filter in the static sex field
 * and posts it as a SortServiceEvent, which the latest list uses to reload.
 */
package com.syretec.didon.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MPagerSlidingTabStrip;
import com.syretec.didon.R;
import com.syretec.didon.adapter.FragmentPageAdapter;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.ServiceTag;
import com.syretec.didon.domain.envent.SelectCitySearchListEvent;
import com.syretec.didon.domain.envent.SelectCitySearchMapEvent;
import com.syretec.didon.domain.envent.SortServiceEvent;
import com.syretec.didon.map.LocationTask;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DialogUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeListFragment extends BaseFragment {

    MPagerSlidingTabStrip slidingTabView;
    ViewPager viewPager;
    TextView tvCity;

    ImageView service_sort;

    static final String TAG = "HomeListFragment";
    public static ServiceTag serviceTag;

    /**
     * Gender filter from the sort dialog: empty for all, "1" or "-1" for the other two options.
     * The latest list keeps its own copy, taken from the event.
     */
    public static String sex = "";

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleView(0);
        return getView(inflater, R.layout.fragment_home_list, container);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The label starts at the located city name and changes later only through a city result
        // or event.
        tvCity.setText(LocationTask.cityName);

        // The two built fragments become the pages in this order, matching the two titles added
        // below.
        BaseFragment baseFragment = (BaseFragment) FragmentBuilde.builde(FragmentBuilde.HomeNearBangFragmentId);
        BaseFragment baseFragment1 = (BaseFragment) FragmentBuilde.builde(FragmentBuilde.HomeLatestBangFragmentId);
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(baseFragment);
        list.add(baseFragment1);

        // Only the first page gets the isNew extra. The second is left without one.
        Bundle bundleExtra = new Bundle();
        bundleExtra.putBoolean("isNew", true);
        baseFragment.setBundleExtra(bundleExtra);

        List<String> title = new ArrayList<>();
        title.add("附近");
        title.add("最新服务");
        viewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(), list, title));
        slidingTabView.setIndicatorColor(getResources().getColor(R.color.accent));
        slidingTabView.setShouldExpand(false);
        slidingTabView.setTextColor(getResources().getColor(R.color.white50));
        slidingTabView.setSelectedTextColor(getResources().getColor(R.color.white));
        slidingTabView.setIsIndicatorLine(false);
        slidingTabView.setUnderlineColor(Color.TRANSPARENT);
        slidingTabView.setTextSize(14);
        slidingTabView.setSelectedTabTextSize(14);
        slidingTabView.setDividerColor(Color.TRANSPARENT);
        // The strip is attached last, after the pager has its adapter, so it can read the page
        // titles.
        slidingTabView.setViewPager(viewPager);

        // Registration is unconditional here, so each onCreateView must be matched by the
        // unregister in onDestroyView or a second register call would happen on the same instance.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCity:
                // Request code 50 is sent, but onActivityResult does not check it.
                startActivityForResult(SelectCityActivity.class, 50);
                break;
            case R.id.service_sort:
                DialogUtils.getInstance().serviceSortDialog(getActivity(), new DialogUtils.RbDialogListener() {
                    @Override
                    public void confirmListener(View view, int index) {

                        // Maps the dialog index to the filter: 0 gives "", 1 gives "1", 2 gives
                        // "-1". Any other index leaves sex unchanged and still posts it.
                        switch (index) {
                            case 0:
                                sex = "";
                                break;
                            case 1:
                                sex = "1";
                                break;
                            case 2:
                                sex = "-1";
                                break;
                        }
                        EventBus.getDefault().post(new SortServiceEvent(sex));
                    }

                    @Override
                    public void cancelListener(View view, int index) {

                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so an OK result from any request started here is read
        // as a city choice.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The chosen city arrives as a serializable BeanCity under "data". A missing extra
                // gives null, which skips the update.
                BeanCity beanCity = (BeanCity) data.getSerializableExtra("data");
                if (beanCity != null) {
                    tvCity.setText(beanCity.getCityName());
                    // Only the map search is told here. The label is also set by the list event
                    // handler below when that event is posted elsewhere.
                    EventBus.getDefault().post(new SelectCitySearchMapEvent(beanCity.getCityName()));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Keeps the label in step with cities chosen from other screens.
     */
    public void onEventMainThread(SelectCitySearchListEvent event) {
        tvCity.setText(event.getCityName());
    }

}
