/*
 * Shows the helpers matched by the radar scan as a list, with a map overlay the user can toggle.
 * onCreate reads the UserCategory list passed under "data" and puts its count in the title. It
 * then calls loadData, which requests the services of those users for one category. Each returned
 * ServiceInfo is wrapped in a NearbyUser and appended to listService. The adapter displays
 * listService, and RadarMapFragment receives the same list object through setData. Tapping a row
 * opens that service's detail, and leaving the screen goes through a confirmation dialog.
 */
package com.syretec.didon.ui.service;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.HomeServiceAdapter;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.UserCategory;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiServiceInfo;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class RadarListActivity extends BaseActivity {

    @Bind(R.id.listView)
    ListView listView;
    HomeServiceAdapter adapter;
    ApiServiceInfo api;
    List<NearbyUser> listService = new ArrayList<>();
    int loadNumber = 0;
    RadarMapFragment mapFragment;
    boolean isMap = true;
    boolean finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_list);
        setFinishLog(R.drawable.db_gb);
        setRightIcon(R.drawable.sy_lb);
        ButterKnife.bind(this);
        // The extra must be a non-null, non-empty list, because join.size() here and join.get(0)
        // in loadData would throw otherwise.
        ArrayList<UserCategory> join = (ArrayList<UserCategory>) getIntent().getSerializableExtra("data");
        // The count is embedded in the title, so three entries give 匹配到3帮帮.
        setTitle("匹配到" + join.size() + "帮帮");
        adapter = new HomeServiceAdapter(this);
        listView.setAdapter(adapter);
        loadData(join);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the NearbyUsers built in loadData, each carrying the
                // ServiceInfo it was made from, so the detail screen gets that service's id.
                ServiceInfo nearbyUser = adapter.getItem(position).getServiceInfo();
                ServiceInfoDetailActivity.showServiceInfo(getActivity(), nearbyUser.getServiceId(), "1");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right action-bar icon toggles the map. isMap true means the list is showing and this
        // tap reveals the map; false means this tap hides it again.
        if (v.getId() == R.id.actionBarRightIv) {
            ImageView imageView = (ImageView) v;
            if (isMap) {
                // The fragment is created and added only on the first reveal, and later toggles
                // just show or hide it. It is given listService itself rather than a copy.
                if (mapFragment == null) {
                    mapFragment = new RadarMapFragment();
                    mapFragment.setData(listService);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(R.id.fragment, mapFragment);
                    transaction.commit();
                }
                imageView.setImageResource(R.drawable.db_map);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.show(mapFragment);
                transaction.commit();
                isMap = false;
            } else {
                imageView.setImageResource(R.drawable.sy_lb);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.hide(mapFragment);
                transaction.commit();
                isMap = true;
            }
        }
    }

    private void loadData(ArrayList<UserCategory> join) {
        api = new ApiServiceInfo();
        DialogUtils.getInstance().showProgressDialog(getActivity(), "正在获取数据中");
        // Builds a comma-separated id list with no trailing comma: users 7, 9 and 12 give
        // "7,9,12", because the comma is appended after every entry except the last.
        StringBuffer userIds = new StringBuffer();
        for (int i = 0; i < join.size(); i++) {
            UserCategory u = join.get(i);
            if (i < join.size() - 1) {
                userIds.append(u.userId + ",");
            } else {
                userIds.append(u.userId);
            }
        }
        String u = userIds.toString();
        // Only the first entry's categoryId is sent with the ids.
        String categoryId = join.get(0).categoryId;
        // The callback is set to the key "serviceList", and onSuccess parses its data argument as
        // a JSON list of ServiceInfo.
        new ApiServiceInfo().getByUserIdAndCategoryId(u, categoryId, new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String data, int code) {
                // A failed response, null data or an empty result all fall through to hide the
                // progress dialog, leaving the list empty without a message.
                if (response.success && data != null) {
                    List<ServiceInfo> mms = JsonUtil.getBeanList(data, ServiceInfo.class);

                    for (int i = 0; i < mms.size(); i++) {
                        NearbyUser u = getNearbyUser(mms.get(i).getUserInfo());
                        u.setServiceInfo(mms.get(i));
                        listService.add(u);
                    }
                    // When there are results, showData hides the dialog itself, so returning here
                    // avoids a second hide.
                    if (listService.size() != 0) {
                        showData();
                        return;
                    }
                }
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                DialogUtils.getInstance().hideProgressDialog();
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }

        }.setKeyEntitie("serviceList"));
    }

    /**
     * Hands the whole listService to the adapter and redraws it, after dismissing the progress
     * dialog opened by loadData.
     */
    public void showData() {
        DialogUtils.getInstance().hideProgressDialog();
        adapter.setData(listService);
        adapter.notifyDataSetChanged();
    }


    /**
     * Copies the profile fields the adapter and map use (the adapter shows the distance). Staff
     * latitude and longitude become lat and lng, and the numeric status becomes a string.
     */
    NearbyUser getNearbyUser(MobileUserInfo u) {
        NearbyUser nearbyUser = new NearbyUser();
        nearbyUser.setPortrait(u.getPortrait());
        nearbyUser.setRealName(u.getRealName());
        nearbyUser.setLat(u.getStaffLat());
        nearbyUser.setLng(u.getStaffLon());
        nearbyUser.setUserStatus(u.getStatus() + "");
        nearbyUser.setGender(u.getGender());
        nearbyUser.setUserId(u.getUserId());
        nearbyUser.setLoginName(u.getLoginName());
        nearbyUser.setExtInfo(u.getExtInfo());
        nearbyUser.setDistance(u.getDistance());
        return nearbyUser;
    }

    @Override
    public void finish() {
        // The finish flag gates the confirmation. Confirming sets the flag and calls finish again,
        // which then reaches super.finish, while cancelling leaves the screen open.
        if (!finish) {
            new MDiaolog(this).setTitle("提示").setBtnCancel("取消").setBtnOk("重新匹配").setContent("关闭不可恢复，是否重新匹配帮帮？").setBtnOnListener(new MDiaolog.DialogOnListener() {
                @Override
                public void onClickListener(boolean confirmed) {
                    if (confirmed) {
                        finish = true;
                        finish();
                    }
                }
            }).show();
        } else {
            super.finish();
        }
    }
}
