/*
 * One row type: its layout, which items it takes, and how they bind.
 */
package com.syretec.didon.adapter;

public interface ItemViewDelegate<T>
{
    int getItemViewLayoutId();
    boolean isForViewType(T item, int position);
    void convert(ViewHolder holder, T t, int position);
}
