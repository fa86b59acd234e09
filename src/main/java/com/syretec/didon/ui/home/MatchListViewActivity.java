/*
 * Shows nearby users decoded from the intent's data extra through HomeServiceAdapter, titles the
 * screen with their count, and opens the tapped user's service details. Unlike the shop list, it
 * goes on with setup when parsing yields null.
 */
package com.syretec.didon.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.HomeServiceAdapter;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchListViewActivity extends BaseActivity {
    protected ListView listView;
    List<NearbyUser> listService = new ArrayList<>();

    HomeServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list_view);
        ButterKnife.bind(this);
        String data = getIntent().getStringExtra("data");
        listService = JsonUtil.getBeanList(data,NearbyUser.class);
        // With a null list the title stays unchanged, but the adapter still receives that null
        // list below.
        if(listService != null){
            // For example, five users give the title "5个帮帮".
            setTitle(listService.size()+"个帮帮");
        }
        adapter = new HomeServiceAdapter(this);

        listView.setAdapter(adapter);
        DialogUtils.getInstance().hideProgressDialog();
        adapter.setData(listService);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item must carry a non-null ServiceInfo, since its serviceId selects the
                // detail page and "1" is passed through unchanged.
                ServiceInfo serviceInfo = adapter.getItem(position).getServiceInfo();
                ServiceInfoDetailActivity.showServiceInfo(getActivity(), serviceInfo.getServiceId(),"1");
            }
        });
    }
}
