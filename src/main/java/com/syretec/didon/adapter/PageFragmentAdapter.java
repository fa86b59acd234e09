/*
 * Serves a fixed list of fragments to a ViewPager, with optional titles taken by index. When
 * given, the title list needs an entry for every fragment index.
 */
package com.syretec.didon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class PageFragmentAdapter extends FragmentPagerAdapter {


    private List<String> mTitleList;

    private List<Fragment> mFragmentList;

    public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleList = titleList;
    }

    public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        this(fm,fragmentList,null);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * The base method is not called, so fragments scrolled out of range are never detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title list this falls back to the base title, which is null for PagerAdapter.
        if(mTitleList!=null){
            return mTitleList.get(position);
        }
        return super.getPageTitle(position);
    }
}
