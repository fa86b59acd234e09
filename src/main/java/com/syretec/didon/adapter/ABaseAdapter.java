package com.syretec.didon.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base for list adapters that inflate one row layout and bind it through a holder that caches the
 * row's child views.
 */
public abstract class ABaseAdapter extends BaseAdapter {

    protected Activity context;

    public ABaseAdapter(Activity context) {
        this.context = context;
    }

    /**
     * The row layout to inflate.
     */
    public abstract int itemLayoutRes();

    /**
     * Binds a row; view is the row (new or recycled) and vh its holder.
     */
    public abstract View getView(int position, View view, ViewGroup viewGroup, ViewHolder vh);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayoutRes(), parent, false);
            vh = new ViewHolder();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, vh);
    }

    public static class ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        /**
         * Finds the child once per row and keeps it.
         */
        public View obtainView(View convertView, int id) {
            View v = views.get(id);
            if (v == null) {
                v = convertView.findViewById(id);
                views.put(id, v);
            }
            return v;
        }
    }
}
