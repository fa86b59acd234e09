/*
 * Shows a paged list of promotional image-and-text items for one college category, loaded from
 * CollegeApi five at a time. getData loads the first page from onCreate and runs again for each
 * later page after onLoadMoreRequested raises pageNum and sets isloadMorel. Its callback either
 * replaces the adapter data, appends to it, or swaps the list for the empty-state layout. Tapping
 * an item's save button stores the item through FileUtils and opens SavePopupWindow, whose share
 * actions come back through itemsOnClick. The window stays dimmed until the popup is dismissed.
 */
package com.syretec.didon.ui.college;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.internal.LinkedTreeMap;
import com.syretec.didon.R;
import com.syretec.didon.adapter.SpreadAdapter;
import com.syretec.didon.bean.CollegeSpreadInfo;
import com.syretec.didon.bean.SpreadImageInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.CollegeApi;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.FileUtils;
import com.syretec.didon.util.HandlerCallBack;
import com.syretec.didon.util.HandlerUtil;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.StringUtil;
import com.syretec.didon.wxapi.StartWXUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CollegeSpreadActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{
    public static final String KEY_ID = "keyId" ;
    public static final String KEY_NAME = "keyName" ;

    RelativeLayout noDataLayout;
    TextView tvDesc ;

    private SpreadAdapter mAdapter;
    /**
     * Items requested per page; during load-more, a page shorter than this is treated as the last
     * one.
     */
    private final int pageSize = 5;
    /**
     * Page index sent to the server, starting at 1; it is raised before each load-more request and
     * lowered again if that request fails.
     */
    private int pageNum = 1;
    RecyclerView mRecyclerView;
    /**
     * True from when a load-more request is scheduled until its response is handled; it tells
     * getData's callback to append rather than replace, and stops onLoadMoreRequested from queuing
     * another page.
     */
    private boolean isloadMorel ;
    WindowManager.LayoutParams params ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_spread);
        ButterKnife.bind(this);
        tvDesc.setText("暂无数据");
        // Falls back to a fixed title when the caller passed no KEY_NAME extra.
        setTitle(StringUtil.isEmpty(getIntent().getStringExtra(KEY_NAME)) ? "推广图文库" : getIntent().getStringExtra(KEY_NAME));
        initAdapter();
        getData();
    }

    private void initAdapter(){
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new SpreadAdapter(R.layout.item_product_material, new ArrayList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.itemSave:
                        // Saves the tapped item first, then offers sharing through the bottom
                        // popup.
                        FileUtils.savePhotosAndIntro(CollegeSpreadActivity.this , mAdapter.getItem(position));
                        showPopFormBottom();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void showPopFormBottom() {
        SavePopupWindow savePopupWindow = new SavePopupWindow(CollegeSpreadActivity.this, itemsOnClick);
        //显示窗口
        savePopupWindow.showAtLocation((View) findViewById(R.id.layout_spread), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        // Dims the whole activity window to half opacity while the popup is shown; the dismiss
        // listener below resets alpha to 1 so the screen does not stay dimmed.
        params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        savePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss(){
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

     //为弹出窗口实现监听类
     private View.OnClickListener itemsOnClick = new View.OnClickListener(){

         // The share text button and the WeChat icon start the same share; closing is handled
         // inside SavePopupWindow itself.
         public void onClick(View v) {
             switch (v.getId()) {
                 case R.id.btnShare:
                     StartWXUtil.doShare(CollegeSpreadActivity.this);
                     break;
                 case R.id.ivWeiChat:
                     StartWXUtil.doShare(CollegeSpreadActivity.this);
                     break;
                 default:
                     break;
             }
         }

     };

    private void getData(){
        CollegeApi api = new CollegeApi();
        DialogUtils.getInstance().showProgressDialog(this);
        // The category id comes from the KEY_ID extra, so this one screen serves any category.
        api.getCollegeSpread(getIntent().getStringExtra(KEY_ID), pageSize, pageNum, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("网络不太给力，再试试吧");
                if (isloadMorel) {
                    isloadMorel = false;
                    // Undoes the increment from onLoadMoreRequested, so the next attempt asks for
                    // the same page: a failed request for page 3 sets pageNum back to 2, and the
                    // retry raises it to 3 again.
                    pageNum--;
                    mAdapter.loadMoreFail();
                }
                // A network failure shows the empty view only when nothing is on screen yet.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                DialogUtils.getInstance().hideProgressDialog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                DialogUtils.getInstance().hideProgressDialog();
                if (response.success) {
                    // Items sit under "entities" and then "data" in the response body, and are
                    // first read as a raw list of maps.
                    String datas = JsonUtil.getString(responseString, "entities");
                    List list = JsonUtil.getBean(JsonUtil.getString(datas,"data"), ArrayList.class);
                    if (list == null) list = new ArrayList();
                    // An empty first page switches to the empty-state view; an empty load-more
                    // page falls through to the else branch, which turns off further loading and
                    // appends nothing.
                    if ((list == null || list.size() == 0) && !isloadMorel) {
                        mRecyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        List<CollegeSpreadInfo> datalist = new ArrayList<>();
                        for (int index = 0; index < list.size(); index++) {
                            // Each element is re-serialized and parsed into CollegeSpreadInfo,
                            // while its "img" value is a string holding its own JSON, parsed
                            // separately into the item's image list.
                            LinkedTreeMap tree = (LinkedTreeMap) list.get(index);
                            CollegeSpreadInfo item =
                                    JsonUtil.getBean(JsonUtil.toJson(list.get(index)),CollegeSpreadInfo.class);
                            item.setImageVes(JsonUtil.getBeanList((String) tree.get("img"), SpreadImageInfo.class));
                            datalist.add(item);
                        }
                        // During load-more, a short page (for example 2 items against a page size
                        // of 5) turns loading off; otherwise this activity is set as the adapter's
                        // load-more listener.
                        if(datalist.size() < pageSize && isloadMorel){
                            mAdapter.setEnableLoadMore(false);
                        }else {
                            mAdapter.setOnLoadMoreListener(CollegeSpreadActivity.this, mRecyclerView);
                        }
                        if (isloadMorel) {
                            // A short page is appended with addData; a full page is added to the
                            // adapter's own list, and that whole list is set again.
                            if(datalist.size() < pageSize){
                                mAdapter.addData(datalist);
                            }else {
                                List<CollegeSpreadInfo> list1 = mAdapter.getData();
                                list1.addAll(datalist);
                                mAdapter.setNewData(list1);
                            }
                        } else {
                            mAdapter.setNewData(datalist);
                        }
                        // Clearing the flag here lets the next scroll to the end request another
                        // page.
                        isloadMorel = false;
                    }
                }else{
                    // A failed server response shows the empty view only when no items are on
                    // screen, so earlier pages stay visible.
                    if(mAdapter == null || mAdapter.getData().size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onLoadMoreRequested() {
        // The 500 ms delay postpones both the flag and the page increment, so the request starts
        // half a second after the list reaches its end.
        if(!isloadMorel) {
            HandlerUtil.delayeFunction(new HandlerCallBack() {
                @Override
                public void function() {
                    isloadMorel = true;
                    pageNum++;
                    getData();
                }
            }, 500);
        }
    }
}
