package com.syretec.didon.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout: a MultiItemTypeAdapter whose single delegate takes every item
 * and hands it to convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, int layoutId) {
        super(context);
        init(layoutId);
    }

    /** A null list (callers pass one until their data arrives) starts the adapter empty. */
    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas == null ? new ArrayList<T>() : datas);
        init(layoutId);
    }

    private void init(final int layoutId) {
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t);
}
