// Stand-in for the Qupai (duanqu) SDK's QupaiManager (plain): hands out the recorder service, whose record page records nothing on this host.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;

public final class QupaiManager {
    private static final QupaiService SERVICE = new QupaiService() {
        @Override
        public void showRecordPage(Activity activity, int requestCode, boolean flag) {
            // No camera or recorder on this host: nothing is recorded and no page opens.
        }
    };

    private QupaiManager() {
    }

    public static QupaiService getQupaiService(Context context) {
        return SERVICE;
    }
}
