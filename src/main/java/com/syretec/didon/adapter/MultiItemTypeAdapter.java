/*
 * A list adapter that chooses the row layout per item through registered ItemViewDelegates.
 * ItemViewDelegateManager maps each item and position to a delegate and a view type. getView
 * inflates that delegate's layout on first use and then hands binding to convert, which subclasses
 * may override. The adapter owns the list it was given and changes it in place; none of the data
 * methods refresh the view.
 */
package com.syretec.didon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiItemTypeAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * setData clears and refills this list in place, so a list passed to the constructor is
     * changed as well.
     */
    protected List<T> mDatas;
    private ItemViewDelegateManager<T> mItemViewDelegateManager;


    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    private boolean useItemViewDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView reads this once when the adapter is attached, so delegates must be added before
        // then. With no delegates the base single type is used.
        if (useItemViewDelegateManager())
            return mItemViewDelegateManager.getItemViewDelegateCount();
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (useItemViewDelegateManager()) {
            return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The delegate is looked up for every call, and its layout decides what a new row
        // inflates.
        ItemViewDelegate<T> itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(mDatas.get(position), position);
        int layoutId = itemViewDelegate.getItemViewLayoutId();
        ViewHolder holder;
        // A new holder is passed to onViewHolderCreated once. A reused view gets its holder back
        // from the tag and only has its position updated before convert.
        if (convertView == null) {
            View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(mContext, itemView, parent, position);
            holder.mLayoutId = layoutId;
            onViewHolderCreated(holder,holder.getConvertView());
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public void onViewHolderCreated(ViewHolder holder,View itemView){

    }

    protected void convert(ViewHolder holder, T item, int position) {
        mItemViewDelegateManager.convert(holder, item, position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void remove(int position){
        // Out-of-range positions are ignored, and the callers must call notifyDataSetChanged
        // themselves.
        if(position>-1&&position<mDatas.size()){
            mDatas.remove(position);
        }
    }

    public MultiItemTypeAdapter setData(List<T> mDatas){
        if(this.mDatas!=null){
            this.mDatas.clear();
            if(mDatas!=null){
                this.mDatas.addAll(mDatas);
            }
        }else{
            // When there is no list yet, the given one is adopted rather than copied.
            this.mDatas=mDatas;
        }

        return this;
    }

    public void addData(List<T> mDatas){
        if(this.mDatas!=null){
            if(mDatas!=null&&mDatas.size()>0){
                this.mDatas.addAll(mDatas);
            }
        }else{
            this.mDatas=mDatas;
        }
    }

    public void addData(T data){
        // A null item is dropped, and nothing is added while the list is null.
        if(this.mDatas!=null){
            if(data!=null) {
                this.mDatas.add(data);
            }
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
