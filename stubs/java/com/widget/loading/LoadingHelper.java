// Stand-in for the loading-view library's LoadingHelper (com.widget.loading, not served): a text in the list's
// place, its empty view, that says the list is loading or that it has nothing; the list hides it once it has rows.
package com.widget.loading;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class LoadingHelper {
    private final TextView view;

    public LoadingHelper(Activity activity, ListView listView) {
        view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(view);
    }

    public void showLoading() {
        view.setText("正在加载…");
    }

    public void showEmpty() {
        view.setText("暂无数据");
    }
}
