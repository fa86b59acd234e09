/*
 * Lets the user type a place, fetches input tips for it asynchronously and returns the chosen
 * tip's coordinates to the caller. The keyboard search action or Enter calls searchPlace, which
 * starts an Inputtips query using App.city's city code. onGetInputtips then refills mDatas with
 * only the tips that have a point and refreshes the adapter. Tapping a row sets RESULT_OK with
 * longitude and latitude extras and finishes, so the caller should start this screen for a result.
 */
package com.syretec.didon.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.app.App;
import com.syretec.didon.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseActivity implements Inputtips.InputtipsListener {
    EditText et_search;
    ListView mListSearch;
    ImageView img_NoPlace;
    ImageView deleteBtn;
    CommonAdapter<Tip> adapter;
    /**
     * Holds only tips that have coordinates, in result order, so a row position always maps to a
     * tip with a non-null point.
     */
    ArrayList<Tip> mDatas = new ArrayList<Tip>();
    static int LATLON_POINT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchaddress);
        ButterKnife.bind(this);
        setTitle("请选择搜索地点");
        initUI();
    }

    private void initUI() {
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the delete button on any focus change, whether focus is gained or lost.
                deleteBtn.setVisibility(View.VISIBLE);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, hence the check before reading its key code.
                // Returning true consumes the action so the keyboard does not handle it again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchPlace(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        adapter = new CommonAdapter<Tip>(this, R.layout.item_searchaddress) {
            @Override
            public void convert(ViewHolder helper, Tip item) {
                helper.setText(R.id.tv_searchPlace, item.getName());
                helper.setText(R.id.tv_detailPlace, item.getAddress());
            }
        };
        mListSearch.setAdapter(adapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes mDatas directly, the same list that onGetInputtips gave the
                // adapter.
                LatLonPoint point = mDatas.get(i).getPoint();
                double longitude = point.getLongitude();
                double latitude = point.getLatitude();
                Intent intent = new Intent();
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                setResult(RESULT_OK, intent);
                SearchAddressActivity.this.finish();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.getText().toString() != "") {
                    et_search.setText(null);
                }
            }
        });
    }

    private void searchPlace(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            // Empty text only hides the list, and mDatas keeps the earlier results.
            mListSearch.setVisibility(View.GONE);
        } else {
            mListSearch.setVisibility(View.VISIBLE);
            String cityCode = App.city.getCityCode();
            InputtipsQuery query = new InputtipsQuery(searchText, cityCode);
            // With the city limit off, tips from outside the given city can also come back, so the
            // city code acts only as a preference.
            query.setCityLimit(false);
            Inputtips inputTips = new Inputtips(SearchAddressActivity.this, query);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }


    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Only result code 1000 is handled. Any other code leaves the list unchanged and shows no
        // message.
        if (rCode == 1000) {// 正确返回
            // An empty result shows a toast and keeps the previous rows. If every tip lacks a
            // point, the list is instead cleared with no message.
            if (tipList.size() == 0) {
                toastShow("未搜索到任何相关地址信息");
                return;
            }
            mDatas.clear();
            for (int i = 0; i < tipList.size(); i++) {
                if (tipList.get(i).getPoint() != null) {
                    mDatas.add(tipList.get(i));
                }
            }
            adapter.setData(mDatas);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears the view fields that the binder set.
        ButterKnife.unbind(this);
    }
}
