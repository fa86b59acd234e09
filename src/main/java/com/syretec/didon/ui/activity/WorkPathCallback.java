package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.WorkPathModel;

/** The order's work path and its totals, shown in the work detail, or on the in-service screen. */
class WorkPathCallback extends ApiCallback {
    private final WorkDetailActivity detail;
    private final InServiceActivity inService;

    WorkPathCallback(WorkDetailActivity detail) {
        this.detail = detail;
        this.inService = null;
    }

    WorkPathCallback(InServiceActivity inService) {
        this.detail = null;
        this.inService = inService;
    }

    @Override
    public void onSuccess(String data) {
        WorkPathModel path = new Gson().fromJson(data, WorkPathModel.class);
        if (detail != null) {
            detail.bindWorkPath(path);
        } else {
            inService.showWorkPath(path);
        }
    }
}
