package com.solratro.mui.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * @Description: 可添加尾部视图的GridView
 * Like ListView's footers, each view added with addFooterView takes a whole row, below the last
 * row of the adapter's items. The adapter is wrapped: a short last row of items is filled up with
 * empty cells, and each footer row is the footer view in the first cell, stretched over the full
 * width, followed by empty cells of the same height. Item positions are unchanged, so position i
 * in a click is still the adapter's item i; footer cells are not clickable.
 */
public class HeaderGridView extends GridView {

    private final ArrayList<View> footerViews = new ArrayList<>();
    private FooterViewGridAdapter wrapAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 添加尾部视图，占满一整行。Can be called before or after setAdapter.
     */
    public void addFooterView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        footerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new FooterViewGridAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // The number of padding cells depends on the columns.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        int columns = getNumColumns();
        // AUTO_FIT reports no count until the first layout.
        return columns > 0 ? columns : 1;
    }

    /**
     * Holds a footer view and measures itself as wide as the grid's content area, whatever column
     * width the grid offers.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell. It takes the height of the tallest of the views it stands beside in its row,
     * since the grid starts the next row below the row's cells.
     */
    private class PlaceholderView extends View {
        private View[] sameRowAs;

        PlaceholderView(Context context, View... sameRowAs) {
            super(context);
            this.sameRowAs = sameRowAs;
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            for (View view : sameRowAs) {
                if (view != null && view.getParent() == HeaderGridView.this) {
                    height = Math.max(height, view.getMeasuredHeight());
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class FooterViewGridAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        private final DataSetObservable observable = new DataSetObservable();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                observable.notifyChanged();
            }

            @Override
            public void onInvalidated() {
                observable.notifyInvalidated();
            }
        };

        /**
         * The item views last handed out for the last row of items, by column, so the empty cells
         * after them can match their height.
         */
        private View[] lastRowViews = new View[0];

        FooterViewGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        /**
         * Items plus the empty cells that fill up their last row.
         */
        private int itemCellCount() {
            int count = adapter.getCount();
            int columns = columns();
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return itemCellCount() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItem(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemId(position);
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columns = columns();
            if (lastRowViews.length != columns) {
                lastRowViews = new View[columns];
            }
            int itemCells = itemCellCount();
            if (position < adapter.getCount()) {
                View view = adapter.getView(position, convertView, parent);
                if (position >= itemCells - columns) {
                    lastRowViews[position % columns] = view;
                }
                return view;
            }
            if (position < itemCells) {
                // Filler after the last item: an empty cell as tall as the items of that row.
                return new PlaceholderView(parent.getContext(), lastRowViews.clone());
            }
            View footer = footerViews.get((position - itemCells) / columns);
            ViewGroup holder = (ViewGroup) footer.getParent();
            if (holder == null) {
                holder = new FullWidthLayout(parent.getContext());
                holder.addView(footer);
            }
            if ((position - itemCells) % columns == 0) {
                return holder;
            }
            return new PlaceholderView(parent.getContext(), holder);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemViewType(position);
            }
            // Footer and filler cells are never recycled.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty() && footerViews.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }
}
