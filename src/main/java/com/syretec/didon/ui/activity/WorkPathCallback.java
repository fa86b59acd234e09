package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.WorkPathModel;

/** The order's work path and its totals, shown in the work detail. */
class WorkPathCallback extends ApiCallback {
    private final WorkDetailActivity detail;

    WorkPathCallback(WorkDetailActivity detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(String data) {
        WorkPathModel path = new Gson().fromJson(data, WorkPathModel.class);
        detail.bindWorkPath(path);
    }
}
