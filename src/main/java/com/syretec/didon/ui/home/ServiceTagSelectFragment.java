/*
 * Loads the current city's service categories once, when the view is built, keeps only those
 * marked as first level, and shows them in a grid. The selection lives on the ServiceTag objects
 * themselves: a tap flips a tag's flag and redraws the grid, and getSelectData collects the
 * flagged tags for the host.
 */
package com.syretec.didon.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.ServiceTag;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiServiceCategory;
import com.syretec.didon.ui.base.BaseFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ServiceTagSelectActivity: the first-level service categories of the current city
 * as a grid of tags; tapping a tag ticks or unticks it.
 */
public class ServiceTagSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    GridView gridView;
    CommonAdapter<ServiceTag> adapter;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getView(inflater, R.layout.fragment_service_tag_select, container);
        gridView = (GridView) root.findViewById(R.id.service_tag_select_grid);
        adapter = new CommonAdapter<ServiceTag>(getActivity(), R.layout.item_service_tag_select) {
            @Override
            public void convert(ViewHolder holder, ServiceTag tag) {
                // Name and checked state go to the same view and are rebound from the tag on every
                // redraw, so the shown check always follows the tag's flag.
                holder.setText(R.id.service_tag_select_item, tag.getCategoryName());
                holder.setChecked(R.id.service_tag_select_item, tag.isSelected());
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadCategory();
        return root;
    }

    /**
     * Same request as SendServiceTag and CategoryPresenter; only the first level is offered.
     */
    private void loadCategory() {
        // App.city must be set before this runs; its ad code selects the city.
        new ApiServiceCategory().listAllCategory(App.city.getAdCode(), new HttpCallBackBean<List<ServiceTag>>() {
            @Override
            public void onSuccess(HttpResponse response, List<ServiceTag> data, int code) {
                // isFinish drops answers that arrive after the fragment has finished; null data
                // leaves the grid empty.
                if (isFinish || data == null) {
                    return;
                }
                List<ServiceTag> parents = new ArrayList<>();
                for (ServiceTag tag : data) {
                    // Written as "1".equals so a null childCategory is simply skipped; tags with
                    // "1", "0" and null give a list of one.
                    if ("1".equals(tag.getChildCategory())) {
                        parents.add(tag);
                    }
                }
                adapter.setData(parents);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) return;
                // The grid keeps what it had; there is no retry.
                toastShow("网络不太给力，再试试吧");
            }
        }.setUrlCache(getActivity()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceTag tag = adapter.getItem(position);
        // Tapping a tag twice restores it; the redraw shows the new flag through convert.
        tag.setSelected(!tag.isSelected());
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中的分类, in the order they are shown.
     */
    public ArrayList<ServiceTag> getSelectData() {
        ArrayList<ServiceTag> select = new ArrayList<>();
        // Called before onCreateFragment has run, it returns an empty list rather than failing.
        if (adapter == null) {
            return select;
        }
        for (ServiceTag tag : adapter.getDatas()) {
            if (tag.isSelected()) {
                select.add(tag);
            }
        }
        return select;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }
}
