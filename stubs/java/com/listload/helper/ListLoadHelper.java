// Stand-in for the list-loading library's ListLoadHelper (com.listload.helper, not served): setup() gives the
// list an empty view, a text in the list's place that says it has nothing, shown while the list has no rows.
package com.listload.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class ListLoadHelper {
    private final Activity activity;
    private final ListView listView;

    public ListLoadHelper(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    public void setup() {
        TextView empty = new TextView(activity);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无记录");
        ((ViewGroup) listView.getParent()).addView(empty, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(empty);
    }
}
