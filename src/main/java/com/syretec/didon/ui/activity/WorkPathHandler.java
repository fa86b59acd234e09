package com.syretec.didon.ui.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/** The work path screen's messages: locate the user, and show the work info (a JSONObject) when it arrives. */
class WorkPathHandler extends Handler {
    static final int WORK_INFO = 0x002;

    private final WorkPathActivity activity;

    WorkPathHandler(WorkPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case WorkPathActivity.LOCATE_SELF:
                activity.locationClient.start();
                break;
            case WORK_INFO:
                activity.bindWorkInfo((JSONObject) msg.obj);
                break;
        }
    }
}
