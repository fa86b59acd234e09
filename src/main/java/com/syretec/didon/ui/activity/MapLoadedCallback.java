package com.syretec.didon.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once the map is loaded (and has its size, so the path can be fitted to it), asks for the order's work path and
 * hands it to the screen's handler.
 */
class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
    private final WorkPathActivity activity;

    MapLoadedCallback(WorkPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        ApiClient.getWorkPath(activity.orderCode, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    activity.handler.obtainMessage(WorkPathHandler.WORK_INFO, new JSONObject(data)).sendToTarget();
                } catch (JSONException e) {
                    onFailure(null, e.getMessage());
                }
            }
        }, activity);
    }
}
