package com.syretec.didon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The name the screens use for the fragment pager; it is PageFragmentAdapter, with the same
 * constructors.
 */
public class FragmentPageAdapter extends PageFragmentAdapter {

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm, fragmentList, titleList);
    }

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
