/*
 * Shows the fragment_real_demo layout as a fixed sample-image page titled 图片样例; it has no fields,
 * requests or click handling.
 */
package com.syretec.didon.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseFragment;

public class UserRealDemoFragment extends BaseFragment{
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No views are bound here, so nothing needs unbinding later.
        return getView(inflater, R.layout.fragment_real_demo, container);
    }

    @Override
    protected String getTitle() {
        return "图片样例";
    }
}
