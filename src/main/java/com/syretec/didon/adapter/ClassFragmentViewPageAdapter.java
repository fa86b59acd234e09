/*
 * A FragmentPagerAdapter tied to the given FragmentManager that reports a page count of zero.
 */
package com.syretec.didon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ClassFragmentViewPageAdapter extends FragmentPagerAdapter {

    public ClassFragmentViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }
}
