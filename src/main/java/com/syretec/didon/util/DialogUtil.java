package com.syretec.didon.util;

import android.app.Activity;

/**
 * A tip with one button (确定), answered to a ConfirmDialogListener.
 */
public class DialogUtil {

    private static final DialogUtil INSTANCE = new DialogUtil();

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    public void showTipDialog(Activity activity, String title, String tip, ConfirmDialogListener l) {
        DialogHelper.getInstance().showAlert(activity, title, tip, l);
    }
}
