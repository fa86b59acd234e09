/*
 * Copies seven views from the inflated layout into the package-visible fields of a
 * SelectCityActivity, and clears them again on unbind. Each view is looked up by its resource id
 * as a required view, so a layout without one of these ids makes bind fail with a message naming
 * the field. castView then checks the view's type before it is stored.
 */
package com.syretec.didon.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.view.SideBar;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // onCreate calls ButterKnife.bind before initUI, so these fields are set before initUI
        // reads them.
        target.mEtSearch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'"), R.id.et_search, "field 'mEtSearch'");
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mDialog = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialog, "field 'mDialog'"), R.id.dialog, "field 'mDialog'");
        target.mSidrbar = (SideBar) finder.castView((View) finder.findRequiredView(source, R.id.sidrbar, "field 'mSidrbar'"), R.id.sidrbar, "field 'mSidrbar'");
        target.mListviewS = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listviewsearch, "field 'mListviewS'"), R.id.listviewsearch, "field 'mListviewS'");
        target.mTvSearch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'"), R.id.tv_search, "field 'mTvSearch'");
        target.mLltSearch = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llt_search, "field 'mLltSearch'"), R.id.llt_search, "field 'mLltSearch'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so the activity no longer holds the views once
        // it is unbound.
        target.mEtSearch = null;
        target.mListView = null;
        target.mDialog = null;
        target.mSidrbar = null;
        target.mListviewS = null;
        target.mTvSearch = null;
        target.mLltSearch = null;
    }
}
