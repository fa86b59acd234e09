package com.syretec.didon.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syretec.didon.R;

/**
 * Row holder for the list adapters. It stores itself as the row view's tag, so a recycled row
 * gives its holder back, and caches the child views it has looked up by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    protected int mPosition;
    private View mConvertView;
    protected int mLayoutId;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        mConvertView = itemView;
        mPosition = position;
        mViews = new SparseArray<>();
        mConvertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Looks a child view up once and keeps it; null when the row has no view with that id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * A picture in the row; the default icon stands while it loads and when it fails.
     */
    public ViewHolder setImageUrl(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default)
                .into(view);
        return this;
    }

    /**
     * A picture loaded as it is, with nothing shown in its place while it loads.
     */
    public ViewHolder setNormalImageUrl(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context)
                .load(url)
                .into(view);
        return this;
    }

    /**
     * A user's head picture; the default head stands while it loads and when it fails.
     */
    public ViewHolder setHeadImageUrl(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.tx_zl_tx)
                .error(R.drawable.tx_zl_tx)
                .into(view);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * The tag rides on the clicked view, so the listener reads it back with getTag().
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        view.setOnClickListener(listener);
        return this;
    }
}
