/*
 * Lists helpers near a need passed in the "need" extra. onCreate builds a NearHelperReq from the
 * need's location, catalog and city, with ten results per page. onWorkersLoaded takes each reply
 * list, replaces or appends rows according to request.page, and then advances that page. Three
 * filter checkboxes act as mutually exclusive toggles, each opening a FilterPopup built on first
 * use and dropped down under anchorView.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.ToastUtil;
import com.syretec.didon.model.NearHelperReq;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.ui.adapter.WorkerAdapter;
import com.syretec.didon.ui.custom.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearbyWorkersActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * The page field is both the page to request and, after each reply, the number of pages loaded
     * so far.
     */
    NearHelperReq request;
    ProgressBar progressBar;
    PullToRefreshListView listView;
    List<ServantModel> workers = new ArrayList<ServantModel>();
    WorkerAdapter workerAdapter;
    NeedModel need;

    CheckBox typeCheck;
    CheckBox sortCheck;
    CheckBox rankCheck;
    private LinearLayout filterBar;
    private com.syretec.didon.ui.custom.InputView voiceInput;
    
    final void requestWorkers() {
        ApiClient.getNearbyHelpers(request, new NearbyWorkersCallback(this), this);
    }

    private void initViews() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(need.needyModel != null ? need.needyModel.content : "");
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (PullToRefreshListView) findViewById(R.id.worker_list);
        workerAdapter = new WorkerAdapter(this, workers);
        listView.setAdapter(workerAdapter);
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new WorkersRefreshListener(this));
        listView.setOnItemClickListener(new WorkerItemClickListener(this));

        filterBar = (LinearLayout) findViewById(R.id.filter_bar);
        // All three popups drop down below this view.
        anchorView = findViewById(R.id.anchor_view);
        typeCheck = (CheckBox) findViewById(R.id.type_check);
        sortCheck = (CheckBox) findViewById(R.id.sort_check);
        rankCheck = (CheckBox) findViewById(R.id.rank_check);
        typeCheck.setOnCheckedChangeListener(this);
        sortCheck.setOnCheckedChangeListener(this);
        rankCheck.setOnCheckedChangeListener(this);

        voiceInput = (com.syretec.didon.ui.custom.InputView) findViewById(R.id.input_view);
        voiceInput.setOnFinishedRecordListener(new VoiceRecordListener(this));
        voiceInput.setOnKeyboardClickListener(new KeyboardClickListener(this));
    }

    final void chooseVehicle() {
        // The input type is copied into need before it is passed on, so the next screen gets it
        // along with the need.
        need.needyType = voiceInput.getInputType();
        ChooseVehicleActivity.start(this, need);
    }

    private FilterPopup typePopup;
    private FilterPopup sortPopup;
    private FilterPopup rankPopup;

    private View anchorView;

    private void showTypePopup() {
        // Each popup is built once, on first show, from its string array and then reused together
        // with its listener.
        if (typePopup == null) {
            String[] typeNames = getResources().getStringArray(R.array.filter_popup_types);
            List<String> types = Arrays.asList(typeNames);
            typePopup = new FilterPopup(this, types);
            typePopup.setOnItemSelectedListener(new TypePopupListener(this));
        }
        typePopup.showAsDropDown(anchorView);
    }

    private void showSortPopup() {
        if (sortPopup == null) {
            String[] typeNames = getResources().getStringArray(R.array.sortby_popup_types);
            List<String> types = Arrays.asList(typeNames);
            sortPopup = new FilterPopup(this, types);
            sortPopup.setOnItemSelectedListener(new SortPopupListener(this));
        }
        sortPopup.showAsDropDown(anchorView);
    }

    private void showRankPopup() {
        if (rankPopup == null) {
            String[] typeNames = getResources().getStringArray(R.array.rank_popup_types);
            List<String> types = Arrays.asList(typeNames);
            rankPopup = new FilterPopup(this, types);
            rankPopup.setOnItemSelectedListener(new RankPopupListener(this));
        }
        rankPopup.showAsDropDown(anchorView);
    }

    final void refresh() {
        // Page 0 makes the next onWorkersLoaded replace the rows instead of appending.
        request.page = 0;
        requestWorkers();
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void onWorkersLoaded(List<ServantModel> list) {
        // A null list changes nothing, not even page. An empty list shows the no-more toast but
        // still advances page.
        if (list != null) {
            if (list.size() == 0) {
                ToastUtil.show(R.string.error_no_more);
            }
            // Example: a first reply of 10 workers at page 0 replaces the data and sets page to 1.
            // A pull-up then sends page 1, and its reply is appended.
            if (request.page == 0) {
                workerAdapter.setData(list, true);
            } else {
                workerAdapter.addData(list, true);
            }
            request.page = request.page + 1;
            // The empty view depends on the adapter's total count, so an empty later page keeps
            // earlier rows on screen.
            if (workerAdapter.getCount() <= 0) {
                showEmptyView();
            } else if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private View emptyView;

    public void showEmptyView() {
        // ViewStub.inflate replaces the stub in the layout, so the inflated view is kept and only
        // toggled afterwards. A second findViewById for the stub would return null.
        if (emptyView == null) {
            emptyView = ((ViewStub) findViewById(R.id.empty_stub)).inflate();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box opens its popup and unchecks the other two, whose own callbacks then
        // dismiss their popups. CompoundButton fires no callback when setChecked leaves the state
        // unchanged, so dismiss runs only for a box that was checked, and its popup therefore
        // exists.
        switch (buttonView.getId()) {
            case R.id.type_check:
                if (isChecked) {
                    showTypePopup();
                    sortCheck.setChecked(false);
                    rankCheck.setChecked(false);
                } else {
                    typePopup.dismiss();
                }
                break;
            case R.id.sort_check:
                if (isChecked) {
                    showSortPopup();
                    typeCheck.setChecked(false);
                    rankCheck.setChecked(false);
                } else {
                    sortPopup.dismiss();
                }
                break;
            case R.id.rank_check:
                if (isChecked) {
                    showRankPopup();
                    typeCheck.setChecked(false);
                    sortCheck.setChecked(false);
                } else {
                    rankPopup.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_workers);
        // The need extra must be present. Its location, catalog and city fill the request, which
        // asks for ten workers per page.
        need = (NeedModel) getIntent().getSerializableExtra("need");
        request = new NearHelperReq();
        request.lat = need.staffLat;
        request.lon = need.staffLon;
        request.needyCatalog = need.needyCatalog;
        request.cityName = need.userCityName;
        request.size = 10;
        // initViews runs first, so the list and adapter exist before any reply is applied.
        initViews();
        requestWorkers();
    }
}
