/*
 * Membership screen that shows a fixed amount in the money label and one membership tab page
 * hosted in a SlidingTabView. The layout is set and the views bound before any field is used,
 * because the Butter Knife binder fills the fields from that layout.
 */
package com.syretec.didon.ui.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.SlidingTabView;
import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyVipActivity extends BaseActivity {

    SlidingTabView slidingTabView;
    TextView tvBangBangMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        setTitle("我的会员");
        // Binding must follow setContentView, since the binder looks the views up in the content
        // view.
        ButterKnife.bind(this);

        // The amount is set as fixed text here, not read from any data.
        tvBangBangMoney.setText("100.00");

        List<Fragment> fragments =new ArrayList<Fragment>();
        // One tab page built with status 0; its empty title and zero text sizes are passed to the
        // tab view as given.
        fragments.add(new MyVipTabFragment().setStatus(0));
        List<String> titles = new ArrayList<>();
        titles.add("");

        // The fragment list and title list must line up one to one; createView builds the tabs
        // from everything set before it, so it has to be the last call in the chain.
        slidingTabView.setFragmentManager(getSupportFragmentManager(), 6455)
                .setFragmentList(fragments)
                .setOffscreenPageLimit(1)
                .setTabTitleList(titles)
                .setShouldExpand(false)
                .setTextSize(0)
                .setSelectedTabTextSize(0)
                .createView();
    }
}
