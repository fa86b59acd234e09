package com.syretec.didon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of ready-made views. Callers change the list (getData, addData, setData) and
 * then call notifyDataSetChanged.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mData = new ArrayList<>();

    public ViewPagerAdapter() {
    }

    /**
     * The list is kept as given, so later changes to it show after notifyDataSetChanged.
     */
    public void setData(List<View> data) {
        mData = data == null ? new ArrayList<View>() : data;
    }

    public List<View> getData() {
        return mData;
    }

    public void addData(View view) {
        mData.add(view);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mData.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A view still in the list keeps its page at its current index; a removed one is dropped.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mData.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
