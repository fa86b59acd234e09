// Part of the stand-in for BaseRecyclerViewAdapterHelper 2.x's click listeners: detects taps on RecyclerView rows with a GestureDetector.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Watches the RecyclerView's touch events without consuming them; a single tap on a data row (not
 * the header row) is passed to onTap with the data position.
 */
abstract class ItemTapListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    abstract void onTap(BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            // Unlike the library's click listeners, which also show a pressed state on the touched
            // row or child while the finger is down, this stub only reacts to the finished single
            // tap and gives no press feedback.
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    handleTap(e.getX(), e.getY());
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void handleTap(float x, float y) {
        if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int adapterPosition = recyclerView.getChildAdapterPosition(child);
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = adapterPosition - adapter.getHeaderLayoutCount();
        if (position < 0) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        if (holder instanceof BaseViewHolder) {
            onTap(adapter, (BaseViewHolder) holder, position, x, y);
        }
    }

    /** Whether (x, y), in the RecyclerView's coordinates, falls inside view. */
    boolean contains(View view, float x, float y) {
        float left = 0;
        float top = 0;
        View v = view;
        while (v != null && v != recyclerView) {
            left += v.getLeft() + v.getTranslationX();
            top += v.getTop() + v.getTranslationY();
            if (!(v.getParent() instanceof View)) {
                return false;
            }
            v = (View) v.getParent();
            if (v != recyclerView) {
                left -= v.getScrollX();
                top -= v.getScrollY();
            }
        }
        return v == recyclerView && x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
