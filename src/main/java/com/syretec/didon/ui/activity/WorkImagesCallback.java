/*
 * Parses the response as a JSON array of WorkImagesModel and hands the whole list to
 * WorkDetailActivity.bindImages.
 */
package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.WorkImagesModel;

import java.util.List;

/** The order's work photos, shown in the work detail. */
class WorkImagesCallback extends ApiCallback {
    private final WorkDetailActivity activity;

    WorkImagesCallback(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        // The anonymous TypeToken subclass keeps the generic List<WorkImagesModel> type, which a
        // plain class literal would lose to erasure.
        List<WorkImagesModel> images = new Gson().fromJson(data, new TypeToken<List<WorkImagesModel>>() {
        }.getType());
        activity.bindImages(images);
    }
}
