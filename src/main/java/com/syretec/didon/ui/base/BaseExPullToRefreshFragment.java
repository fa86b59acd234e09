/*
 * Loads one page of list data from getUrl() with paging parameters and merges the parsed result
 * into the shared adapter. An isLoading flag blocks overlapping requests. Page 1 replaces the
 * adapter data and later pages append to it, while page counters and end-of-list hints are
 * updated.
 */
package com.syretec.didon.ui.base;

import android.view.View;

import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiBase;
import com.syretec.didon.http.api.CommonApi;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public abstract class BaseExPullToRefreshFragment<T> extends BasePullToRefreshFragment<T> {

    @Override
    protected void loadData() {
        // A second pull while a request is in flight only stops the refresh spinner; no new
        // request is sent.
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        RequestParams params = ApiBase.getRequestParams();
        params.put("pn", "" + page);
        // page is the page number starting at 1, with a fixed page size of 10. For example,
        // page 3 sends start 20.
        params.put("start", (page - 1) * 10);
        params.put("ps", "10");
        CommonApi.queryApi(getUrl(), params, new HttpCallBackBean<String>() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                isLoading = false;
                // Results that arrive after the screen is finished are dropped so views are not
                // touched.
                if (isFinish) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (page > 1) {
                    // Lowers the page number only for pages after the first, so page never drops
                    // below 1 here.
                    page--;
                    tvEnd.setText("");
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(HttpResponse response, String resultBean, int count) {
                isLoading = false;
                if (isFinish) {
                    return;
                }
                layout_noData.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                tvEnd.setText("");
                progressBar.setVisibility(View.GONE);
                // 查询一条数据报空成功
                List<T> list = JsonUtil.getBeanList(resultBean, clazz);
                if (list == null || list.size() == 0) {
                    successNullData(page);// 提示已到最后的界面
                } else if ((page == 1 ? 0 : commonAdapter.getCount()) + list.size() >= response.total) {// 无更多数据
                    successNullData(2);// 提示已到最后的界面
                }

                if (page == 1) {
                    // Page 1 always replaces the adapter data, even with an empty result, so stale
                    // rows from an earlier refresh are cleared.
                    commonAdapter.setData(list);
                    commonAdapter.notifyDataSetChanged();
                } else if (list != null && list.size() != 0) {
                    commonAdapter.addData(list);
                    commonAdapter.notifyDataSetChanged();
                }

                isLoading = false;
            }

        }.setKeyEntitie(getKeyEntitie()));
    }

}
