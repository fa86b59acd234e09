/*
 * Order-picking screen that supplies BaseJiedanActivity with its layout and hooks. It closes
 * itself when onNotOrder is called and records in a static flag whether it is currently resumed.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;

import com.syretec.didon.R;

public class PickOrderActivity extends BaseJiedanActivity {
    public static boolean isActivity;

    @Override
    protected int getLayout() {
        // Besides returning the content layout id, this switches the title view to the transparent
        // layout as a side effect.
        setTitleView(R.layout.title_view_transparent);
        return R.layout.activity_pick_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeView.setPageMargin(-dip2px(getActivity(), 0));
    }


    @Override
    protected int getTitleView() {
        return 0;
    }


    @Override
    protected void onNotOrder() {
        finish();
    }


    /**
     * isActivity is true only between onResume and onPause; being public and static, it can be
     * read without an instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivity =true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        isActivity=false;
    }
}
