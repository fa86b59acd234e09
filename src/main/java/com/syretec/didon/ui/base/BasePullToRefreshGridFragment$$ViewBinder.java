/*
 * Binds the three views the grid fragment needs, using ButterKnife and resource ids. bind looks up
 * each required view in source, casts it to its field type and stores it on the target. unbind
 * sets the same three fields back to null.
 */
package com.syretec.didon.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.solratro.mui.view.HeaderGridView;
import com.syretec.didon.R;

public class BasePullToRefreshGridFragment$$ViewBinder<T extends BasePullToRefreshGridFragment> implements ButterKnife.ViewBinder<T> {
    public BasePullToRefreshGridFragment$$ViewBinder() {
    }

    /**
     * findRequiredView fails when an id is missing from the inflated layout, and the field string
     * names the binding in that failure. The ids used here must therefore exist in the layout the
     * fragment inflates.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.swipeRefreshLayout = (SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.swipeRefreshLayout, "field \'swipeRefreshLayout\'"), R.id.swipeRefreshLayout, "field \'swipeRefreshLayout\'");
        target.btnAdd = (ImageButton)finder.castView((View)finder.findRequiredView(source, R.id.ivAdd, "field \'btnAdd\'"), R.id.ivAdd, "field \'btnAdd\'");
        target.listView = (HeaderGridView)finder.castView((View)finder.findRequiredView(source, R.id.listView, "field \'listView\'"), R.id.listView, "field \'listView\'");
    }

    public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.btnAdd = null;
        target.listView = null;
    }
}
