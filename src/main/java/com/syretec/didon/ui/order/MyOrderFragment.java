/*
 * Hosts the user's order tabs by creating five tab fragments, each given a status filter, and
 * handing them with matching titles to the sliding tab view inflated as this fragment's root.
 * Titles are matched to fragments by list index, so the two lists must change together.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solratro.mui.view.SlidingTabView;
import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseFragment {
    SlidingTabView slidingTabView;
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 设置xml资源
        view = getView(inflater, R.layout.fragment_order_my, container);
         // The layout's root view has to be a SlidingTabView, or this cast throws.
         slidingTabView= (SlidingTabView) view;
        List<Fragment>   fragments=new ArrayList<>();
        // 0 leaves the all-orders tab unfiltered. The -2 tab reuses MyOrderTabFragment with a
        // different status.
        fragments.add(new MyOrderAllTabFragment().setOrderStatus(0)); //全部
        fragments.add(new MyOrderTabFragment().setOrderStatus(1)); //待付款
        fragments.add(new MyOrderServiceTabFragment().setOrderStatus(3)); //服务中
        fragments.add(new MyOrderEvaluateTabFragment().setOrderStatus(4)); //待评
        fragments.add(new MyOrderTabFragment().setOrderStatus(-2)); //已退款

        List<String> titles = new ArrayList<String>();
        titles.add(" 全部 ");
        titles.add(" 待付款 ");
        titles.add(" 服务中 ");
        titles.add(" 待评价 ");
        titles.add(" 已退款 ");
        // Uses the child fragment manager because the tabs live inside this fragment. With four
        // offscreen pages allowed, all five tabs can stay loaded while the user swipes.
        slidingTabView.setFragmentManager(getChildFragmentManager(), 5096)
                .setFragmentList(fragments)
                .setOffscreenPageLimit(4)
                .setTabTitleList(titles)
                .setIndicatorColor(getResources().getColor(R.color.accent))
                .setShouldExpand(true)
                .setTextColor(getResources().getColor(R.color.white50))
                .setSelectedTextColor(getResources().getColor(R.color.white))
                .setIsIndicatorLine(false)
                .setTextSize(13)
                .setSelectedTabTextSize(13)
                .setUnderlineColor(0)
                .setDividerColor(0)
                .createView();
        return view;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
