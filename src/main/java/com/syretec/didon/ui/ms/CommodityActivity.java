/*
 * Hosts two commodity list pages in a ViewPager under a two-button radio title bar, with a
 * right-hand title text that opens the purchase history. The radio group and the pager drive each
 * other: a checked button moves the pager, and a selected page checks the matching button.
 * Checking a button that is already checked does not fire the group's listener again, so the two
 * updates do not loop.
 */
package com.syretec.didon.ui.ms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.FragmentPageAdapter;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.base.FragmentBuilde;

import java.util.ArrayList;
import java.util.List;

public class CommodityActivity extends BaseActivity {

    ViewPager vpContainer;
    RadioButton rb1;
    RadioButton rb2;
    RadioGroup radioGroup;
    TextView actionBarRightTv;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startFragment(FragmentBuilde.PurchaseHistoryFragmentId);
        }
    };
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // rb1 maps to page 0 and rb2 to page 1, matching the order in which initViewPager adds
            // the fragments; any other id is ignored.
            switch (checkedId) {
                case R.id.rb1:
                    vpContainer.setCurrentItem(0);
                    break;
                case R.id.rb2:
                    vpContainer.setCurrentItem(1);
                    break;
            }
        }
    };
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every page other than 0 checks rb2, which matches the pager as long as it has just
            // two pages.
            if (position == 0) {
                rb1.setChecked(true);
            } else {
                rb2.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView(0);
        setContentView(R.layout.activity_commondy);
        // Binding must happen before initTitleView and initViewPager, since both read the bound
        // views.
        ButterKnife.bind(this);

        initTitleView();
        initViewPager();
    }

    private void initViewPager() {

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MsCommodityFragment());
        fragments.add(new MsCommodityFragment2());

        vpContainer.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));


    }

    private void initTitleView() {
        rb1.setText("限时抢购");
        rb2.setText("附近民生");
        actionBarRightTv.setText("购买历史");
        actionBarRightTv.setVisibility(View.VISIBLE); // the shared title bar hides it
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        vpContainer.addOnPageChangeListener(pageChangeListener);
        actionBarRightTv.setOnClickListener(clickListener);

    }

    @Override
    protected int getTitleView() {
        return R.layout.title_two_rb;
    }
}
