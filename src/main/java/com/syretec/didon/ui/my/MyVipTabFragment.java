/*
 * A pull-to-refresh fragment over String items that gives its base class nothing to work with:
 * each override that returns a value returns null, false, 0 or an empty string, and both click
 * hooks are empty.
 */
package com.syretec.didon.ui.my;

import android.view.View;
import android.widget.AdapterView;

import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;

public class MyVipTabFragment extends BasePullToRefreshFragment<String> {

    int status;

    /**
     * Returns this so the status can be set in the same expression that creates the fragment.
     */
    public MyVipTabFragment setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected void onClickAdd(View view) {

    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected CommonAdapter<String> initListViewAdapter() {
        return null;
    }

    @Override
    public void onListItemClick(String entity, AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public String getKeyEntitie() {
        return null;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected String showTips() {
        return "";
    }
}
