/*
 * Builds a five-tab pager of order lists inside the inflated layout, whose root view is a
 * SlidingTabView. Each tab is an order-list fragment given one status code: 0 (left unfiltered),
 * then 1, 3, 4 and -2, and each is matched by index to one of five titles. The tab fragments go to
 * the child fragment manager, so they are nested inside this fragment.
 */
package com.syretec.didon.ui.order;

import android.graphics.Color;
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

public class MyOrderSellFragment extends BaseFragment {
    SlidingTabView slidingTabView;
    @Override
    protected String getTitle() {
        return "";
    }


    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getView(inflater, R.layout.fragment_order_my_sell, container);
        // Throws ClassCastException if the root of fragment_order_my_sell is not a SlidingTabView.
        slidingTabView = (SlidingTabView)view;
        // The tabs are created 150 ms after this method has returned the view, so the pager stays
        // empty until then; a view destroyed before that gets none.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinish) return;
                // The order of this list fixes the page order. The title list below must have the
                // same length, five, and the same order.
                List<Fragment> listFragment = new ArrayList<>();
        /*全部*/
                listFragment.add(new MyOrderSellAllTabFragment().setOrderStatus(0));

        /*待收款*/
                listFragment.add(new MyOrderSellRevPayTabFragment().setOrderStatus(1));

        /*服务中*/
                listFragment.add(new MyOrderSellTabFragment().setOrderStatus(3));

        /*待评价*/
                listFragment.add(new MyOrderSellTabFragment().setOrderStatus(4));

        /*已退款*/
                listFragment.add(new MyOrderSellTabFragment().setOrderStatus(-2));

                // Each title is padded with a space on both sides and matches its fragment by
                // index: 全部 with status 0, 待收款 with 1, 服务中 with 3, 待评价 with 4 and 已退款 with -2.
                List<String> listTabTitile = new ArrayList<>();
                listTabTitile.add(" 全部 ");
                listTabTitile.add(" 待收款 ");
                listTabTitile.add(" 服务中 ");
                listTabTitile.add(" 待评价 ");
                listTabTitile.add(" 已退款 ");

                // The offscreen limit of 4 is one less than the five tabs. Both text sizes are 13,
                // so a selected tab differs only in color: white instead of white50. Colors are
                // read from resources when this runnable runs, which is after the isFinish check.
                slidingTabView.setFragmentManager(getChildFragmentManager(), 6452)
                        .setFragmentList(listFragment)
                        .setOffscreenPageLimit(4)
                        .setTabTitleList(listTabTitile)
                        .setIndicatorColor(getResources().getColor(R.color.accent))
                        .setShouldExpand(true)
                        .setTextColor(getResources().getColor(R.color.white50))
                        .setSelectedTextColor(getResources().getColor(R.color.white))
                        .setIsIndicatorLine(false)
                        .setUnderlineColor(Color.TRANSPARENT)
                        /*设置文字大小*/
                        .setTextSize(13)
                        /*设置选中文字大小*/
                        .setSelectedTabTextSize(13)
                        .setDividerColor(Color.TRANSPARENT).createView();
            }
        },150);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
