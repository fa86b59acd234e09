/*
 * Shows subclasses as frameless dialogs in a transparent style anchored to the bottom of the
 * screen. The style is set before super.onCreate.
 */
package com.syretec.didon.ui.base;

import android.os.Bundle;
import android.view.Gravity;

import com.syretec.didon.R;

public abstract class BottomDialogFragment extends BaseDialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.MyDialog_Transparent);
        super.onCreate(savedInstanceState);
        setGravity(Gravity.BOTTOM);
    }

}
