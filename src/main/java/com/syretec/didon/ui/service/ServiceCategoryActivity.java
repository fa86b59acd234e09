/*
 * Shows a two-level service category picker: a list of parent categories on the left and a
 * three-column grid of child categories, with a further level spliced into that grid. The activity
 * acts as the view for CategoryPresenter. Its clicks go to the presenter, and the presenter calls
 * back into showParentCategory, showChildrenCategory, showThirdCategory, hideThirdCategory or
 * toEditServiceFragment. Rows inserted into the grid are recorded in two lists so they can be
 * removed before the next parent or child change.
 */
package com.syretec.didon.ui.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CategoryChildAdapter;
import com.syretec.didon.adapter.CategoryParentAdapter;
import com.syretec.didon.domain.ServiceTag;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.base.FragmentBuilde;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoryActivity extends BaseActivity implements ICategoryView {

    public static final String TAG = "DataActivity";
    ListView lvCategoryParent;
    RecyclerView rvCategoryChildren;

    CategoryParentAdapter adapter;
    CategoryChildAdapter childAdapter;
    CategoryPresenter presenter;

    private int position;
    /**
     * Holds the blank padding tags and third-level tags added on the last-row path, so
     * hideThirdCategory can remove them from the grid again.
     */
    List<ServiceTag> emptyList = new ArrayList<>();
    /**
     * Holds the third-level tags, padded to whole rows, that were added on the mid-grid path.
     */
    List<ServiceTag> emptyThirdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_service_category);
        ButterKnife.bind(this);
        setTitle("服务列表");
        init();
    }

    private void init() {
        presenter = new CategoryPresenter(this);
        presenter.requestCategory("");
        adapter = new CategoryParentAdapter(this, null, R.layout.item_category_parent);
        lvCategoryParent.setAdapter(adapter);
        // Highlights the first parent row before any click happens.
        adapter.refreshUi(0);
        childAdapter = new CategoryChildAdapter(R.layout.item_category_child, null);
        rvCategoryChildren.setAdapter(childAdapter);
        // The three columns here are the row width that the padding and offset arithmetic in
        // showThirdCategory relies on.
        rvCategoryChildren.setLayoutManager(new GridLayoutManager(this, 3));

        lvCategoryParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserted third-level rows are removed first, so the presenter sees only the
                // plain child list for the new parent.
                hideThirdCategory();
                childAdapter.notifyDataSetChanged();
                adapter.refreshUi(position);
                presenter.changeParentCategory(position);
            }
        });
        rvCategoryChildren.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the adapter's live list, including any inserted third-level and blank
                // entries, with the clicked position.
                List<ServiceTag> childData = childAdapter.getData();
                presenter.clickChildrenCategory(position, childData);
            }
        });
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showParentCategory(List<ServiceTag> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showChildrenCategory(List<ServiceTag> parentData, List<ServiceTag> childData) {
        childAdapter.setNewData(childData);
    }

    @Override
    public void showThirdCategory(int itemNum, int position, List<ServiceTag> data) {
        // Clicked item is in the last grid row: pad the row, then append after all items
        if (position >= childAdapter.getData().size() + (3 - childAdapter.getData().size() % 3) - 3) {
            // Counts the items after the clicked one, so position + lastItem + 1 equals the list
            // size and the block is appended at the end.
            int lastItem = childAdapter.getData().size() - position - 1;
            if (itemNum == 2) {
                emptyList.add(new ServiceTag());
            } else if (itemNum == 1) {
                emptyList.add(new ServiceTag());
                emptyList.add(new ServiceTag());
            }
            emptyList.addAll(data);
            childAdapter.addData((position + lastItem + 1), emptyList);
            childAdapter.notifyDataSetChanged();
        } else {
            // Pads data with blank tags to a multiple of 3, for example 4 tags plus 2 blanks. This
            // changes the caller's list.
            int itemNum2 = data.size() % 3;
            if (itemNum2 == 2) {
                data.add(new ServiceTag());
            } else if (itemNum2 == 1) {
                data.add(new ServiceTag());
                data.add(new ServiceTag());
            }
            emptyThirdList.addAll(data);
            // Example: with position 4, itemNum 0 inserts at 5, itemNum 1 at 7, and any other
            // value at 6.
            if (itemNum == 0) {
                childAdapter.addData((position + 1), data);
            } else if (itemNum == 1) {
                childAdapter.addData((position + 3), data);
            } else {
                childAdapter.addData((position + 2), data);
            }
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideThirdCategory() {
        // Removes the entries that match the recorded lists, then empties the lists. No notify
        // happens here; the parent click calls notifyDataSetChanged right after.
        childAdapter.getData().removeAll(emptyList);
        childAdapter.getData().removeAll(emptyThirdList);
        emptyList.clear();
        emptyThirdList.clear();
    }

    @Override
    public void toEditServiceFragment(ServiceTag tag) {
        Bundle bundleInfo = new Bundle();
        bundleInfo.putSerializable("data", tag);
        startFragment(FragmentBuilde.EditServiceFragmentId, bundleInfo);
        // The activity closes after handing the chosen tag to the edit fragment under the key
        // "data".
        finish();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public Context getMyContext() {
        return this;
    }

}
