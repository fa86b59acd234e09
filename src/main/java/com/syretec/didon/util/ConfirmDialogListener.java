package com.syretec.didon.util;

import android.view.View;

/**
 * Answer of a confirm dialog (DialogHelper, DialogUtil): the button the user pressed.
 */
public interface ConfirmDialogListener {

    void confirmListener(View v);

    void cancelListener(View v);
}
