// Stand-in for the Qupai (duanqu) SDK's QupaiManager (plain): hands out the recorder service, whose record page is the camera stand-in RecordActivity.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class QupaiManager {
    private static final QupaiService SERVICE = new QupaiService() {
        @Override
        public void showRecordPage(Activity activity, int requestCode, boolean flag) {
            activity.startActivityForResult(new Intent(activity, RecordActivity.class), requestCode);
        }
    };

    private QupaiManager() {
    }

    public static QupaiService getQupaiService(Context context) {
        return SERVICE;
    }
}
