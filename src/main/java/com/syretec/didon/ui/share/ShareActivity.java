/*
 * Lists share entries fetched from the server and opens them on tap. onCreate binds the views,
 * sends the list request in initData, builds the adapter and layout manager in initView, and then
 * creates the reward video helper. The success callback puts the list into the adapter built in
 * initView and shows the no-data layout when the list is null or empty. Tapping an entry whose url
 * is "ttad" shows a reward video. Any other entry opens WebActivity with its url and share name,
 * unless that url is null or empty.
 */
package com.syretec.didon.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syretec.didon.R;
import com.syretec.didon.adapter.JBShareAdapter;
import com.syretec.didon.domain.ShareBean;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiShare;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.util.TTRewardVideoUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {

    RecyclerView rvList;
    RelativeLayout layout_noData;
    /**
     * 数据源
     */
    List<ShareBean> data = new ArrayList<>();
    /**
     * 适配器
     */
    private JBShareAdapter adapter;
    /**
     * Created last in onCreate and used only when an entry with url "ttad" is tapped.
     */
    private TTRewardVideoUtils rewardVideoUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        setTitle("近帮共享");

        initData();
        initView();

        rewardVideoUtils = new TTRewardVideoUtils(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // setKeyEntitie is called on the callback, and its return value is what
        // getShareAllTypeList receives.
        new ApiShare().getShareAllTypeList(new HttpCallBackBean<List<ShareBean>>() {
            @Override
            public void onSuccess(HttpResponse response, List<ShareBean> shareBeans, int statusCode) {
                // A null or empty list shows the no-data layout. A failed request leaves the screen
                // as it is.
                adapter.setNewData(shareBeans);
                if (shareBeans == null || shareBeans.size() < 1){
                    layout_noData.setVisibility(View.VISIBLE);//无数据
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        }.setKeyEntitie("ListOfResourceSharing"));
    }

    /**
     * 初始化
     */
    private void initView() {
        //适配器
        adapter = new JBShareAdapter(this,R.layout.item_share,null);
        // The adapter starts with no data list; initData's answer fills it.
        rvList.setAdapter(adapter);
        // A vertical LinearLayoutManager shows one entry per row.
        rvList.setLayoutManager(new LinearLayoutManager(this));

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取元素
                ShareBean element = (ShareBean) ShareActivity.this.adapter.getData().get(position);
                // Comparing from the literal side keeps a null url from throwing here; a null url
                // goes on to goToWebActivity, which ignores it.
                if ("ttad".equals(element.getUrl())){
                    rewardVideoUtils.show();
                }else {
                    goToWebActivity(element);
                }
            }
        });
    }

    /**
     * 跳转到网页
     * @param element
     */
    private void goToWebActivity(ShareBean element) {
        // Entries with a null or empty url do nothing when tapped.
        if (element.getUrl() != null && !"".equals(element.getUrl())){

            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", element.getUrl());
            intent.putExtra("title",element.getShareName());
            startActivity(intent);
        }
    }
}
