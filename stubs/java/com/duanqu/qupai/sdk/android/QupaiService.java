// Stand-in for the Qupai (duanqu) SDK's QupaiService (plain): opens the record page (RecordActivity), which answers with the recording.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;

public interface QupaiService {
    /**
     * Opens the record page; {@code activity}'s onActivityResult gets {@code requestCode} with
     * RESULT_OK and the recording (see RecordActivity), or RESULT_CANCELED when the user leaves the
     * page without recording (the app passes {@code flag} false).
     */
    void showRecordPage(Activity activity, int requestCode, boolean flag);
}
