// Stand-in for the Qupai (duanqu) SDK's QupaiService (plain): the camera/video recorder cannot record on this host, so opening the record page records nothing.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;

public interface QupaiService {
    /**
     * Would open the record page and answer {@code activity}'s onActivityResult with
     * {@code requestCode} (the app passes {@code flag} false). There is no recorder here: it
     * returns without opening anything, as if the user had left the recorder at once, and the
     * activity gets no result (a cancel sets none either).
     */
    void showRecordPage(Activity activity, int requestCode, boolean flag);
}
