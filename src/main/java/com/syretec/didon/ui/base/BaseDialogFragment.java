package com.syretec.didon.ui.base;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment that places its window at a chosen edge (setGravity, e.g. Gravity.BOTTOM) across
 * the full width of the screen.
 */
public class BaseDialogFragment extends DialogFragment {

    private int gravity = Gravity.CENTER;

    /**
     * Where the window sits; applied when the dialog starts.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Shows the dialog under its class name as the fragment tag.
     */
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
