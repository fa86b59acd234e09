/*
 * Fetches the service categories for App.city's ad code and shows them in a grid, ticking the
 * entry whose id matches the current pick. onCreateFragment reads the optional pick, installs an
 * adapter from getAdapter and this fragment as the item click listener, and then requests the
 * list. onSuccess replaces the adapter's data. onItemClick chooses its path by whether the hosting
 * activity's intent has a "code" extra.
 */
package com.syretec.didon.ui.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.ServiceTag;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiServiceCategory;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of service categories. Opened for a result (the editor's re-pick), the pick is returned as
 * the result; otherwise it opens fragment 4 with it. Both paths close this screen.
 */
public class SendServiceTag extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.gridView)
    GridView gridView;
    /**
     * The current pick, or null if none was passed; convert compares each row's id against it.
     */
    ServiceTag category;
    CommonAdapter adapter;
    List<ServiceTag> checkList = new ArrayList<>();

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getView(inflater, R.layout.fragment_send_service_tag, container);
        ButterKnife.bind(this, root);
        // The "data" bundle is optional; it marks the current pick in the grid.
        Bundle b = getActivity().getIntent().getBundleExtra("data");
        if (b != null) {
            category = (ServiceTag) b.getSerializable("data");
        }
        adapter = getAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setFinishLog(R.drawable.db_gb);
        ApiServiceCategory api = new ApiServiceCategory();
        // On failure the callback does nothing, so the grid stays empty with no message shown.
        api.listAllCategory(App.city.getAdCode(), new HttpCallBackBean<List<ServiceTag>>() {
            @Override
            public void onSuccess(HttpResponse response, List<ServiceTag> data, int code) {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        }.setUrlCache(getActivity()));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected String getTitle() {
        return "选择发布类别";
    }

    /**
     * Each call builds a new adapter, and convert reads the category field each time a row is
     * drawn, so changing category and redrawing moves the tick.
     */
    public CommonAdapter getAdapter() {
        return new CommonAdapter<ServiceTag>(getActivity(), R.layout.item_service_class) {

            @Override
            public void convert(ViewHolder holder, ServiceTag sc) {
                holder.setText(R.id.textView, sc.getName());
                holder.setImageUrl(getActivity(), R.id.ivIcon, sc.getIconUrl());
                // Each row is reset to unchecked before the id test, because a recycled row view
                // would otherwise keep the previous row's tick.
                holder.setChecked(R.id.checkBox, false);
                if (category != null) {
                    // The saved pick's category id must be non-null, since equals is called on it.
                    if (category.getServiceCategoryId().equals(sc.getServiceCategoryId())) {
                        holder.setChecked(R.id.checkBox, true);
                    }
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item comes from the grid's own adapter, which is the one filled by the
        // request above.
        ServiceTag tag = (ServiceTag) parent.getAdapter().getItem(position);
        CheckBox ck = (CheckBox) view.findViewById(R.id.checkBox);
        Bundle b = new Bundle();
        b.putSerializable("data", tag);
        // In first-pick mode (not started for a result) the box is ticked only for feedback before
        // the screen closes.
        if (!getActivity().getIntent().hasExtra("code")) {
            ck.setChecked(true);
            startFragment(FragmentBuilde.EditServiceFragmentId, b);
            finish();
        } else {
            // In result mode, category becomes the tapped tag and the grid is redrawn so the tick
            // moves to it. The tag is then returned with RESULT_OK under "data".
            category = tag;
            adapter.notifyDataSetChanged();
            setResult(Activity.RESULT_OK, b);
            finish();
        }
    }
}
