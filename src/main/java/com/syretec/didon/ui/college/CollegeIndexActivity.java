/*
 * Loads the college categories through CollegeApi while a progress dialog is shown, then lists
 * them with CollegeTypeAdapter. On success, the response is parsed into CollegeType objects, the
 * adapter is filled, and only then is the item click listener installed. A category whose impl is
 * "PicAndText" opens CollegeSpreadActivity; every other category opens CollegeTypeListActivity. A
 * failed request, or a response with success set to false, shows a toast instead.
 */
package com.syretec.didon.ui.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.domain.CollegeType;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.CollegeApi;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class CollegeIndexActivity extends BaseActivity {

    private ListView listView;

    /**
     * The adapter is filled from this same list, so a clicked position is also an index into it.
     */
    private List<CollegeType> vedioInfoList = null;
    /**
     * The impl value that sends a category to the picture-and-text screen; the match is exact and
     * case-sensitive.
     */
    public static final String IMPC_PIC = "PicAndText";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college);
        listView = (ListView) findViewById(R.id.college_vedio);
        initList();
    }

    private void initList() {

        // The dialog is hidden in both callbacks, so it closes whether the request succeeds or
        // fails.
        DialogUtils.getInstance().showProgressDialog(getActivity(), "正在加载");
        // The callback is told to read its data from the "categories" key, and the chained
        // callback is what the API call receives.
        new CollegeApi().getCollegeAllTypeList(
                new HttpCallBackBean<String>() {

                    @Override
                    public void onSuccess(HttpResponse httpResponse, String data, int code) {
                        DialogUtils.getInstance().hideProgressDialog();
                        if (httpResponse.success) {
                            // Parses the extracted JSON text into a list of CollegeType objects.
                            vedioInfoList = JsonUtil.getBeanList(data,CollegeType.class);
                            CommonAdapter collegeTypeAdapter = new CollegeTypeAdapter(getActivity());
                            listView.setAdapter(collegeTypeAdapter);
                            collegeTypeAdapter.addData(vedioInfoList);
                            // The list is redrawn only after addData has stored the whole list.
                            collegeTypeAdapter.notifyDataSetChanged();
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    CollegeType vedioInfo = vedioInfoList.get(position);
                                    if (vedioInfo.getImpl().equals(IMPC_PIC)){
                                        // The spread screen receives the category name as
                                        // "keyName" and the category id as "keyId".
                                        startActivity(new Intent(CollegeIndexActivity.this,CollegeSpreadActivity.class)
                                                .putExtra("keyName", vedioInfo.getCategoryName())
                                                .putExtra("keyId", vedioInfo.getVedioCategoryId()));
                                    }else {
                                        // Non-picture categories go through
                                        // CollegeTypeListActivity.starter with the same name and
                                        // id.
                                        CollegeTypeListActivity.starter(CollegeIndexActivity.this,
                                                vedioInfo.getCategoryName(), vedioInfo.getVedioCategoryId());
                                    }
                                }
                            });
                        } else {
                            // Shows the message the server sent with the unsuccessful response.
                            toastShow(httpResponse.msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        toastShow("网络不太给力，再试试吧");
                        DialogUtils.getInstance().hideProgressDialog();
                    }
                }.setKeyEntitie("categories")
        );
    }

}
