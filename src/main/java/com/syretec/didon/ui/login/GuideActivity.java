/*
 * Runs the first-launch guide: a ViewPager of three PagerFragment pages with a custom indicator,
 * ending in an enter button that opens login. onCreate binds the views through ButterKnife and
 * installs MyAdapter. It also adds a page listener that moves the indicator during scrolls and
 * shows the button only on the last page. Tapping the button calls onClick, which starts
 * LoginActivity and finishes this screen.
 */
package com.syretec.didon.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.view.CustomIndicator;

public class GuideActivity extends BaseActivity {

    TextView mBtnEnter;
    CustomIndicator mIndicator;
    ViewPager mViewPager;

    /**
     * Index of the page most recently selected, updated in onPageSelected.
     */
    public int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 between position and the next page, so the
                // indicator slides along with the finger instead of jumping.
                mIndicator.move(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // Index 2 is the last of the three pages that getCount reports, so changing the
                // page count means changing this index too.
                if (position == 2) {
                    mBtnEnter.setVisibility(View.VISIBLE);
                } else {
                    mBtnEnter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void goToLogin() {
        Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back on the login screen
        // does not return here.
        finish();
    }


    public void onClick() {
        goToLogin();
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The "from" tag switches PagerFragment to its bundled guide drawable for this
            // position instead of loading banners.
            Fragment fragment = new PagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("from", "GuideActivity");
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must not exceed the three drawables in PagerFragment.mBanners.
            return 3;
        }
    }
}
